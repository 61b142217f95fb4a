// Stand-in for the OPPO ad SDK's reward-video listener (com.oppo.mobad.api.listener).
package com.oppo.mobad.api.listener;

public interface IRewardVideoAdListener {
	void onAdFailed(String msg);

	void onAdSuccess();

	void onVideoPlayStart();

	void onVideoPlayComplete();

	void onVideoPlayError(String msg);

	void onVideoPlayClose(long playTime);

	void onReward(Object... data);

	void onAdClick(long playTime);

	void onLandingPageOpen();

	void onLandingPageClose();
}
