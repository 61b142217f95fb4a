/*
 * Implements the ISdkClient interface by handing each call to the static helpers App, Pay, Ads and
 * Push, or to the superclass. onCreate(Application) reads the "oppo" settings from a bundled
 * asset, then initializes GameCenterSDK with its appSecret and the ad manager with its app_id. The
 * activity lifecycle calls go to App, Pay and Ads in that order. Pay flows go to Pay, and all ad
 * calls go to Ads.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.cylaza.sdk.utils.Config;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.nearme.game.sdk.GameCenterSDK;
import com.oppo.mobad.api.InitParams;
import com.oppo.mobad.api.MobAdManager;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class SdkClient extends ISdkClient {
    /**
     * Set by onCreate(Application) before readInfo runs; readInfo needs it to open the asset.
     */
    private static Application _app;

    /**
     * Reads the asset "myapp/myapp_info" and returns the "oppo" object from the
     * "config.ability.fee" JSON that Config extracts. A read or parse exception returns an empty
     * object. A config without an "oppo" object returns null.
     */
    private static JSONObject readInfo() {
        JSONObject info = new JSONObject();
        try {
            InputStream stream = _app.getAssets().open("myapp/myapp_info");
            if (stream != null) {
                // No charset is given, so the reader uses the platform default.
                InputStreamReader reader = new InputStreamReader(stream);
                StringBuffer buffer = new StringBuffer();
                char[] chars = new char[1024];
                while (true) {
                    int read = reader.read(chars);
                    // read returns -1 at end of stream, which ends the loop.
                    if (read <= 0) {
                        break;
                    }
                    buffer.append(chars, 0, read);
                }
                reader.close();
                return new JSONObject(new Config(buffer.toString()).get(".", "config.ability.fee")).optJSONObject("oppo");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    @Override
    public void attachBaseContext(Application application, Context context) {
        // Calls that only reach super keep the ISdkClient default behavior.
        super.attachBaseContext(application, context);
    }

    @Override
    public void check_pay(Activity activity, String payId, PayOrder payOrder, OnPayListener onPayListener) {
        Pay.check_pay(activity, payId, payOrder, onPayListener);
    }

    @Override
    public void destroyBannerAd(Activity activity) {
        Ads.destroyBannerAd(activity);
    }

    @Override
    public void destroyInterstitialAd(Activity activity) {
        Ads.destroyInterstitialAd(activity);
    }

    @Override
    public void destroyRewardVideoAd(Activity activity) {
        Ads.destroyRewardVideoAd(activity);
    }

    @Override
    public void hideBannerAd(Activity activity) {
        Ads.hideBannerAd(activity);
    }

    @Override
    public void init(Activity activity) {
        // App is initialized first, and Push last.
        App.init(activity);
        Pay.init(activity);
        Ads.init(activity);
        Push.init(activity);
    }

    @Override
    public boolean isBannerAdLoaded(Activity activity) {
        return Ads.isBannerAdLoaded(activity);
    }

    @Override
    public boolean isInterstitialAdLoaded(Activity activity) {
        return Ads.isInterstitialAdLoaded(activity);
    }

    @Override
    public boolean isMusicEnable(Activity activity) {
        return super.isMusicEnable(activity);
    }

    @Override
    public boolean isRewardVideoAdLoaded(Activity activity) {
        return Ads.isRewardVideoAdLoaded(activity);
    }

    @Override
    public void loadBannerAd(Activity activity, AdPosition adPosition, OnAdListener onAdListener) {
        Ads.loadBannerAd(activity, adPosition, onAdListener);
    }

    @Override
    public void loadInterstitialAd(Activity activity, OnAdListener onAdListener) {
        Ads.loadInterstitialAd(activity, onAdListener);
    }

    @Override
    public void loadRewardVideoAd(Activity activity, OnAdListener onAdListener) {
        Ads.loadRewardVideoAd(activity, onAdListener);
    }

    @Override
    public void onActive(Activity activity) {
        super.onActive(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Activity activity) {
        App.onCreate(activity);
        // Pay.onCreate records the pay provider that Pay.pay later falls back on.
        Pay.onCreate(activity);
        Ads.onCreate(activity);
    }

    @Override
    public void onCreate(Application application) {
        _app = application;
        try {
            // If readInfo returned null, the next line throws and the catch skips all SDK setup.
            // An empty object instead gives GameCenterSDK an empty secret.
            JSONObject info = readInfo();
            GameCenterSDK.init(info.optString("appSecret", ""), application);
            String appId = info.optString("app_id", "");
            // The ad manager starts only when app_id is present. For example, {"appSecret":"s"}
            // initializes GameCenterSDK only.
            if (!TextUtils.isEmpty(appId)) {
                MobAdManager.getInstance().init(application, appId, new InitParams.Builder().build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Push gets no destroy, pause or resume call; only init reaches it.
        App.onDestroy();
        Pay.onDestroy();
        Ads.onDestroy();
    }

    @Override
    public void onExit(Activity activity, OnExitListener onExitListener) {
        // The exit flow is handled entirely by App.
        App.onExit(activity, onExitListener);
    }

    @Override
    public void onMoreGame(Activity activity) {
        super.onMoreGame(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        App.onPause(activity);
        Pay.onPause(activity);
        Ads.onPause(activity);
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume(Activity activity) {
        App.onResume(activity);
        Pay.onResume(activity);
        Ads.onResume(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void pay(Activity activity, String payId, PayOrder payOrder, OnPayListener onPayListener) {
        // Pay.pay chooses the provider on every call.
        Pay.pay(activity, payId, payOrder, onPayListener);
    }

    @Override
    public void showBannerAd(Activity activity) {
        Ads.showBannerAd(activity);
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        Ads.showInterstitialAd(activity);
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        Ads.showRewardVideoAd(activity);
    }
}
