/*
 * Base class that a channel plugin extends to supply payment, exit, ad and lifecycle handling.
 * Subclasses must implement every abstract method. The other methods do nothing unless overridden,
 * except isMusicEnable, which returns true.
 */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** 渠道插件：由SdkFacade调用，渠道实现支付、广告、退出与生命周期 */
public abstract class ISdkClient {
	public void attachBaseContext(Application application, Context context) {
	}

	public abstract void onCreate(Application application);

	public abstract void init(Activity activity);

	public abstract void onCreate(Activity activity);

	/**
	 * Results come through the listener rather than a return value, so they may arrive after this
	 * call returns.
	 */
	public abstract void pay(Activity activity, String payId, PayOrder order, OnPayListener listener);

	public abstract void check_pay(Activity activity, String payId, PayOrder order, OnPayListener listener);

	public abstract void onExit(Activity activity, OnExitListener listener);

	public void onMoreGame(Activity activity) {
	}

	public boolean isMusicEnable(Activity activity) {
		return true;
	}

	public void onActive(Activity activity) {
	}

	/**
	 * Each ad kind has the same load, show, destroy and is-loaded set of calls; Ads has static
	 * methods with matching parameter lists.
	 */
	public abstract void loadBannerAd(Activity activity, AdPosition position, OnAdListener listener);

	public abstract void showBannerAd(Activity activity);

	public abstract void hideBannerAd(Activity activity);

	public abstract void destroyBannerAd(Activity activity);

	public abstract boolean isBannerAdLoaded(Activity activity);

	public abstract void loadInterstitialAd(Activity activity, OnAdListener listener);

	public abstract void showInterstitialAd(Activity activity);

	public abstract void destroyInterstitialAd(Activity activity);

	public abstract boolean isInterstitialAdLoaded(Activity activity);

	public abstract void loadRewardVideoAd(Activity activity, OnAdListener listener);

	public abstract void showRewardVideoAd(Activity activity);

	public abstract void destroyRewardVideoAd(Activity activity);

	public abstract boolean isRewardVideoAdLoaded(Activity activity);

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onNewIntent(Intent intent) {
	}

	public abstract void onPause(Activity activity);

	public abstract void onResume(Activity activity);

	public void onRestart() {
	}

	public void onStop() {
	}

	public abstract void onDestroy();
}
