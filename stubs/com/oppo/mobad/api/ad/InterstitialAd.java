// Stand-in for the OPPO ad SDK's InterstitialAd: loads at once, shows nothing and closes at once.
package com.oppo.mobad.api.ad;

import android.app.Activity;

import com.oppo.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd {
	private IInterstitialAdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity, String posId) {
	}

	public void setAdListener(IInterstitialAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Ready at once; the real SDK loads later.
	 */
	public void loadAd() {
		ready = true;
		if (listener != null) {
			listener.onAdReady();
		}
	}

	public void showAd() {
		if (!ready || listener == null) {
			return;
		}
		ready = false;
		listener.onAdShow();
		listener.onAdClose();
	}

	public void destroyAd() {
		listener = null;
	}
}
