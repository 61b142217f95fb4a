/*
 * Static entry points the game calls. Each one passes its arguments to SdkFacade, except
 * getOperatorName, which reads AppEnv.carrier directly. init(Context) creates a new SdkClient,
 * installs it as the channel plugin and then loads the configuration from the context.
 */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cylaza.sdk.SdkClient;
import com.myapp.sdkproxy.core.AppEnv;
import com.myapp.sdkproxy.core.SdkFacade;

/** 游戏调用的SDK入口，转交SdkFacade */
public class SdkProxy {
	/** 在线配置更新监听 */
	public interface OnUpdateOnlineListener {
	}

	/** Application中调用：挂上渠道插件并读取配置，须在init(Activity, …)之前 */
	public static void init(Context context) {
		SdkFacade.setClient(new SdkClient());
		SdkFacade.initContext(context);
	}

	/**
	 * The two null arguments go to SdkFacade.init between the activity and the listener; what they
	 * control is decided there.
	 */
	public static void init(Activity activity, OnInitListener listener) {
		SdkFacade.init(activity, null, null, listener);
	}

	public static void setLogger(boolean enabled) {
		SdkFacade.setDebug(enabled);
	}

	/**
	 * Ads calls this with section "." and key "config.ability.fee" and parses the result as JSON.
	 */
	public static String getAppInfo(String section, String key) {
		return SdkFacade.getParamOrDefault(section, key);
	}

	public static void setAppInfo(String key, String value) {
		SdkFacade.putConfig(key, value);
	}

	public static String getPayPolicies(Activity activity) {
		return SdkFacade.getFee(activity);
	}

	/**
	 * Empty until AppEnv.init has run, and also empty when the SIM reports no operator name,
	 * because AppEnv stores "" in place of null.
	 */
	public static String getOperatorName() {
		return AppEnv.carrier.getName();
	}

	public static String getAppid() {
		return SdkFacade.getAppid();
	}

	public static String getChannel() {
		return SdkFacade.getChannel();
	}

	public static String getImsi() {
		return SdkFacade.getImsi();
	}

	public static String getImei() {
		return SdkFacade.getImei();
	}

	public static String getAndroidId() {
		return SdkFacade.getAndroidId();
	}

	/**
	 * Only a pay point id is passed; no PayOrder is built here.
	 */
	public static void pay(Activity activity, String payId, OnPayListener listener) {
		SdkFacade.payWithProvider(activity, payId, listener);
	}

	public static void check_pay(Activity activity, String payId, OnPayListener listener) {
		SdkFacade.checkPay(activity, payId, listener);
	}

	public static void exchangeCode(Activity activity, OnExcodeListener listener) {
		SdkFacade.exchangeCode(activity, listener);
	}

	public static void onExit(Activity activity, OnExitListener listener) {
		SdkFacade.exit(activity, listener);
	}

	public static void loadBannerAd(Activity activity, AdPosition position, OnAdListener listener) {
		SdkFacade.loadBanner(activity, position, listener);
	}

	public static void showBannerAd(Activity activity) {
		SdkFacade.showBanner(activity);
	}

	public static void loadInterstitialAd(Activity activity, OnAdListener listener) {
		SdkFacade.loadInterstitial(activity, listener);
	}

	public static boolean isInterstitialAdLoaded(Activity activity) {
		return SdkFacade.isInterstitialAdLoaded(activity);
	}

	public static void showInterstitialAd(Activity activity) {
		SdkFacade.showInterstitial(activity);
	}

	public static void loadRewardVideoAd(Activity activity, OnAdListener listener) {
		SdkFacade.loadRewardVideo(activity, listener);
	}

	public static void onCreate(Activity activity) {
		SdkFacade.onCreate(activity);
	}

	public static void onStop() {
		SdkFacade.onStop();
	}

	public static void onNewIntent(Intent intent) {
		SdkFacade.onNewIntent(intent);
	}

	public static void onRestart() {
		SdkFacade.onRestart();
	}

	public static void onDestroy() {
		SdkFacade.onDestroy();
	}

	public static void onPause(Activity activity) {
		SdkFacade.onPause(activity);
	}

	public static void onResume(Activity activity) {
		SdkFacade.onResume(activity);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		SdkFacade.onActivityResult(requestCode, resultCode, data);
	}
}
