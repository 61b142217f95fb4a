// Stand-in for the OPPO ad SDK's BannerAd: loads at once with an empty view; never closes by itself.
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.view.View;

import com.oppo.mobad.api.listener.IBannerAdListener;

public class BannerAd {
	private final View view;
	private IBannerAdListener listener;

	public BannerAd(Activity activity, String posId) {
		view = new View(activity);
	}

	public void setAdListener(IBannerAdListener listener) {
		this.listener = listener;
	}

	public View getAdView() {
		return view;
	}

	/**
	 * Calls back at once; the real SDK loads later.
	 */
	public void loadAd() {
		if (listener != null) {
			listener.onAdReady();
			listener.onAdShow();
		}
	}

	public void destroyAd() {
		listener = null;
	}
}
