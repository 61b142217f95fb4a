// Stand-in for the OPPO ad SDK's RewardVideoAd: loads at once; showing plays nothing, so it closes with no reward.
package com.oppo.mobad.api.ad;

import android.app.Activity;

import com.oppo.mobad.api.listener.IRewardVideoAdListener;
import com.oppo.mobad.api.params.RewardVideoAdParams;

public class RewardVideoAd {
	private IRewardVideoAdListener listener;
	private boolean ready;

	public RewardVideoAd(Activity activity, String posId, IRewardVideoAdListener listener) {
		this.listener = listener;
	}

	/**
	 * Params are ignored; onAdSuccess comes before loadAd returns.
	 */
	public void loadAd(RewardVideoAdParams params) {
		ready = true;
		if (listener != null) {
			listener.onAdSuccess();
		}
	}

	public void showAd() {
		if (!ready || listener == null) {
			return;
		}
		ready = false;
		listener.onVideoPlayClose(0);
	}

	public void destroyAd() {
		listener = null;
	}
}
