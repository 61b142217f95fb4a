/*
 * Ad event callbacks; Ads never calls onAdOpening and gives rewards an empty name and an amount of
 * 1.
 */
package com.myapp.sdkproxy;

/** 广告回调 */
public interface OnAdListener {
	void onAdStarted();

	void onAdRewarded(String reward, float amount);

	void onAdOpening();

	void onAdOpened();

	void onAdLoaded();

	void onAdLeavingApplication();

	void onAdFailed(String error);

	void onAdCompleted();

	void onAdClosed();
}
