/*
 * Wraps one banner, one interstitial and one reward-video ad from the mobile ad library in static
 * methods whose parameters follow the ad calls of ISdkClient, and passes library callbacks on to
 * the game's OnAdListener. Each load reads its position id from the "config.ability.fee" app info
 * and reports failure through the listener at once when that id is empty. Otherwise it destroys
 * the previous ad of the same kind first, so at most one of each exists. The loaded flags turn
 * true on the library's ready callback and false on close or destroy, and the interstitial and
 * video show calls do nothing while their flag is false.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.SdkProxy;
import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.ad.BannerAd;
import com.oppo.mobad.api.ad.InterstitialAd;
import com.oppo.mobad.api.ad.RewardVideoAd;
import com.oppo.mobad.api.listener.IBannerAdListener;
import com.oppo.mobad.api.listener.IInterstitialAdListener;
import com.oppo.mobad.api.listener.IRewardVideoAdListener;
import com.oppo.mobad.api.params.RewardVideoAdParams;

import org.json.JSONObject;

/** OPPO banner, interstitial and reward-video ads (after MyPay); pos ids come from config.ability.fee's "oppo". */
public class Ads {
    /**
     * The activity last given to init or onCreate; onDestroy uses it for every destroy call and
     * for the ad manager's exit, since it takes no parameter.
     */
    private static Activity _activity = null;
    private static BannerAd bannerAd;
    private static View bannerView;
    private static InterstitialAd interstitialAd;
    private static RewardVideoAd rewardVideoAd;
    /**
     * Set by each ad's ready or success callback and cleared on close and on destroy; the
     * is…Loaded queries return them as they stand.
     */
    private static boolean bannerLoaded, interstitialLoaded, rewardVideoLoaded;

    /**
     * Parses the app info value as JSON and reads the key from the nested object under the channel
     * key. A missing key, a missing object or any parse failure all give an empty string, and each
     * load treats that as "not configured".
     */
    private static String posId(String key) {
        try {
            return new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee")).getJSONObject("oppo").optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static void init(Activity activity) {
        _activity = activity;
    }

    public static void onCreate(Activity activity) {
        _activity = activity;
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    /**
     * Destroys all three ads first, then exits the ad manager, all with the stored activity.
     */
    public static void onDestroy() {
        destroyBannerAd(_activity);
        destroyInterstitialAd(_activity);
        destroyRewardVideoAd(_activity);
        MobAdManager.getInstance().exit(_activity);
    }

    /** The banner view is added hidden at the given edge; showBannerAd makes it visible. */
    public static void loadBannerAd(final Activity activity, final AdPosition position, final OnAdListener listener) {
        // The whole load runs on the UI thread because it creates and attaches views, so the
        // listener can be called after this method returns, even for a missing id.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String id = posId("bannerad_posid");
                if (id.length() == 0) {
                    listener.onAdFailed("no bannerad_posid");
                    return;
                }
                // Removes the previous banner and detaches its view before replacing them, so
                // repeated loads do not stack views in the content layout.
                destroyBannerAd(activity);
                bannerAd = new BannerAd(activity, id);
                bannerAd.setAdListener(new IBannerAdListener() {
                    @Override
                    public void onAdFailed(String msg) {
                        listener.onAdFailed(msg);
                    }

                    @Override
                    public void onAdReady() {
                        bannerLoaded = true;
                        listener.onAdLoaded();
                    }

                    @Override
                    public void onAdShow() {
                        listener.onAdOpened();
                    }

                    @Override
                    public void onAdClick() {
                        listener.onAdLeavingApplication();
                    }

                    @Override
                    public void onAdClose() {
                        // Closing only hides the wrapper view; it stays attached until the next
                        // load or a destroy removes it.
                        hideBannerAd(activity);
                        bannerLoaded = false;
                        listener.onAdClosed();
                    }
                });
                // When the library gives no view, nothing is attached and bannerView stays null
                // after the destroy above, so show and hide do nothing, although loadAd still
                // runs.
                View adView = bannerAd.getAdView();
                if (adView != null) {
                    // The wrapper layout and its ad_container view are looked up by name at
                    // runtime rather than through generated resource ids; getIdentifier returns 0
                    // for a name it cannot find.
                    bannerView = LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("oppo_activity_banner", "layout", activity.getPackageName()), null);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // For example, AdPosition.TOP gives TOP | CENTER_HORIZONTAL; any other value,
                    // null included, gives BOTTOM | CENTER_HORIZONTAL.
                    layoutParams.gravity = (position == AdPosition.TOP ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
                    // Attached hidden so the banner appears only after showBannerAd.
                    bannerView.setVisibility(View.GONE);
                    activity.addContentView(bannerView, layoutParams);
                    RelativeLayout container = bannerView.findViewById(activity.getResources().getIdentifier("ad_container", "id", activity.getPackageName()));
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    container.addView(adView, lp);
                }
                bannerAd.loadAd();
            }
        });
    }

    public static void showBannerAd(Activity activity) {
        setBannerVisibility(activity, View.VISIBLE);
    }

    public static void hideBannerAd(Activity activity) {
        setBannerVisibility(activity, View.GONE);
    }

    /**
     * Runs on the UI thread; when there is no banner view the call does nothing, so a show before
     * a view has been attached has no effect.
     */
    private static void setBannerVisibility(Activity activity, final int visibility) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    bannerView.setVisibility(visibility);
                }
            }
        });
    }

    /**
     * Unlike the other banner calls, this works on the calling thread. It detaches the view from
     * whatever parent addContentView gave it and clears the flag even when nothing was loaded.
     */
    public static void destroyBannerAd(Activity activity) {
        if (bannerAd != null) {
            bannerAd.destroyAd();
            bannerAd = null;
        }
        if (bannerView != null && bannerView.getParent() != null) {
            ((android.view.ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
        bannerLoaded = false;
    }

    public static boolean isBannerAdLoaded(Activity activity) {
        return bannerLoaded;
    }

    public static void loadInterstitialAd(final Activity activity, final OnAdListener listener) {
        // The interstitial is created and loaded on the calling thread, and an empty id is
        // reported to the listener before this method returns.
        String id = posId("interstitialad_posid");
        if (id.length() == 0) {
            listener.onAdFailed("no interstitialad_posid");
            return;
        }
        destroyInterstitialAd(activity);
        interstitialAd = new InterstitialAd(activity, id);
        interstitialAd.setAdListener(new IInterstitialAdListener() {
            @Override
            public void onAdFailed(String msg) {
                listener.onAdFailed(msg);
            }

            @Override
            public void onAdReady() {
                interstitialLoaded = true;
                listener.onAdLoaded();
            }

            @Override
            public void onAdShow() {
                listener.onAdOpened();
            }

            @Override
            public void onAdClick() {
                listener.onAdLeavingApplication();
            }

            @Override
            public void onAdClose() {
                // After a close, show is refused until another onAdReady sets the flag again.
                interstitialLoaded = false;
                listener.onAdClosed();
            }
        });
        interstitialAd.loadAd();
    }

    /** Not shown while a payment is on screen (as in MyPay). */
    public static void showInterstitialAd(Activity activity) {
        // A skipped show returns silently, so the game gets no callback for it.
        if (interstitialAd == null || !interstitialLoaded || Pay.isPaying) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitialAd.showAd();
            }
        });
    }

    public static void destroyInterstitialAd(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.destroyAd();
            interstitialAd = null;
        }
        interstitialLoaded = false;
    }

    public static boolean isInterstitialAdLoaded(Activity activity) {
        return interstitialLoaded;
    }

    public static void loadRewardVideoAd(Activity activity, final OnAdListener listener) {
        String id = posId("rewardvideoad_posid");
        if (id.length() == 0) {
            listener.onAdFailed("no rewardvideoad_posid");
            return;
        }
        destroyRewardVideoAd(activity);
        // The listener goes to the constructor here, whereas the banner and interstitial set
        // theirs after construction.
        rewardVideoAd = new RewardVideoAd(activity, id, new IRewardVideoAdListener() {
            @Override
            public void onAdFailed(String msg) {
                listener.onAdFailed(msg);
            }

            @Override
            public void onAdSuccess() {
                rewardVideoLoaded = true;
                listener.onAdLoaded();
            }

            @Override
            public void onVideoPlayStart() {
                listener.onAdStarted();
            }

            @Override
            public void onVideoPlayComplete() {
                listener.onAdCompleted();
            }

            @Override
            public void onVideoPlayError(String msg) {
                // A playback error goes to onAdFailed, the same callback as a load failure, and
                // leaves the loaded flag set.
                listener.onAdFailed(msg);
            }

            @Override
            public void onVideoPlayClose(long playTime) {
                rewardVideoLoaded = false;
                listener.onAdClosed();
            }

            @Override
            public void onReward(Object... data) {
                // Each reward is reported with an empty name and an amount of 1, whatever data the
                // library passes.
                listener.onAdRewarded("", 1);
            }

            @Override
            public void onAdClick(long playTime) {
                listener.onAdLeavingApplication();
            }

            @Override
            public void onLandingPageOpen() {
            }

            @Override
            public void onLandingPageClose() {
            }
        });
        rewardVideoAd.loadAd(new RewardVideoAdParams.Builder().setFetchTimeout(3000l).build());
    }

    public static void showRewardVideoAd(Activity activity) {
        // Shown on the calling thread, and only after a successful load with no close since.
        if (rewardVideoAd != null && rewardVideoLoaded) {
            rewardVideoAd.showAd();
        }
    }

    public static void destroyRewardVideoAd(Activity activity) {
        if (rewardVideoAd != null) {
            rewardVideoAd.destroyAd();
            rewardVideoAd = null;
        }
        rewardVideoLoaded = false;
    }

    public static boolean isRewardVideoAdLoaded(Activity activity) {
        return rewardVideoLoaded;
    }
}
