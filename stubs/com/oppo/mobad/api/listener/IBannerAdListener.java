// Stand-in for the OPPO ad SDK's banner listener (com.oppo.mobad.api.listener).
package com.oppo.mobad.api.listener;

public interface IBannerAdListener {
	void onAdFailed(String msg);

	void onAdReady();

	void onAdShow();

	void onAdClick();

	void onAdClose();
}
