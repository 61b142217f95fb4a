// Stand-in for the OPPO ad SDK's interstitial listener (com.oppo.mobad.api.listener).
package com.oppo.mobad.api.listener;

public interface IInterstitialAdListener {
	void onAdFailed(String msg);

	void onAdReady();

	void onAdShow();

	void onAdClick();

	void onAdClose();
}
