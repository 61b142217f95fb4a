/*
 * Sends a purchase to the GameCenterSDK single-pay flow when the active pay provider is "oppo",
 * and reports the result through an OnPayListener. The pay method picks the provider and beforePay
 * stores the payId. oppoPay then calls startPay to save the order id and set isPaying before it
 * calls doSinglePay. The onSuccess and onFailure callbacks both run afterPay to clear that state.
 * Payment state lives in the SharedPreferences file "oppo_pay", which check_pay inspects. When a
 * payment fails for an order with an amount of 200 or less, a reward video is offered in place of
 * the purchase.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

import org.json.JSONObject;

public class Pay {
    /**
     * Set by onCreate and read by the no-argument onDestroy.
     */
    private static Activity _activity = null;
    private static Handler _handler;
    /**
     * True from startPay until afterPay runs in a success or failure callback of doSinglePay.
     */
    public static boolean isPaying = false;
    private static boolean running = false;
    private static final String TAG = "Pay";

    /**
     * Clears what beforePay and startPay wrote. commit writes synchronously, so a check_pay call
     * made right after a callback already sees no params. Mode 0 is Context.MODE_PRIVATE.
     */
    private static void afterPay(Activity activity) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("oppo_pay", 0).edit();
        editor.remove("payId");
        editor.remove("params");
        editor.commit();
        isPaying = false;
    }

    /**
     * Stores the payId before the SDK flow starts; afterPay removes it again.
     */
    private static void beforePay(Activity activity, String payId) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("oppo_pay", 0).edit();
        editor.putString("payId", payId);
        editor.commit();
    }

    /**
     * Reports on a payment from the stored "params" entry, which startPay writes and afterPay
     * removes. If no entry exists, the listener gets "not exist". If the entry cannot be parsed as
     * JSON, it gets "params error". If the entry parses, the method returns without calling the
     * listener.
     */
    public static void check_pay(final Activity activity, String payId, final PayOrder payOrder, final OnPayListener onPayListener) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("oppo_pay", 0);
        if (sharedPreferences.contains("params")) {
            try {
                // Only a malformed params string throws here and reaches the catch.
                new JSONObject(sharedPreferences.getString("params", "{}"));
                sharedPreferences.getString("cpId", "");
                sharedPreferences.getString("reqId", "");
                sharedPreferences.getString("privkey", "");
                sharedPreferences.getString("pubkey", "");
                return;
            } catch (Exception e) {
                onPayListener.onPayFailure(-1, "params error");
                return;
            }
        }
        onPayListener.onPayFailure(-1, "not exist");
    }

    /**
     * No-op; SdkClient.init calls it together with the other helpers.
     */
    public static void init(Activity activity) {
    }

    /**
     * Records the pay provider when the activity is created. With no policies the provider stays
     * "oppo". With policies {"ability":"oppo"} it is also "oppo". With "{}" it becomes "" and
     * setAppInfo is skipped, leaving any earlier value.
     */
    public static void onCreate(Activity activity) {
        _activity = activity;
        // The handler is built on the activity's main looper.
        _handler = new Handler(activity.getMainLooper());
        try {
            String provider = "oppo";
            String payPolicies = SdkProxy.getPayPolicies(activity);
            if (payPolicies != null && payPolicies.length() != 0) {
                provider = new JSONObject(payPolicies).optString("ability", "");
            }
            if (provider != null && provider.length() > 0) {
                SdkProxy.setAppInfo("provider", provider);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the activity saved by onCreate, which is null if onCreate never ran.
     */
    public static void onDestroy() {
        onDestroy(_activity);
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    /**
     * Starts a GameCenterSDK single payment for the order and maps the SDK result onto the
     * listener.
     */
    private static void oppoPay(final Activity activity, final PayOrder payOrder, final OnPayListener onPayListener) {
        try {
            PayInfo payInfo = new PayInfo(payOrder.getId(), "", payOrder.getAmount());
            payInfo.setProductName(payOrder.getName());
            payInfo.setProductDesc(payOrder.getDesc());
            JSONObject params = new JSONObject();
            params.put("id", payOrder.getId());
            // Saving params before doSinglePay lets check_pay see a started payment while the SDK
            // flow is still running.
            startPay(activity, params);
            GameCenterSDK.getInstance().doSinglePay(activity, payInfo, new SinglePayCallback() {
                @Override
                public void onCallCarrierPay(PayInfo carrierPayInfo, boolean finishAndExit) {
                }

                @Override
                public void onFailure(String message, int code) {
                    // State is cleared before any listener call, so it is reset whichever branch
                    // below runs.
                    Pay.afterPay(activity);
                    // Cheap items can still be obtained by watching a reward video.
                    if (payOrder.getAmount() <= 200) {
                        Ads.loadRewardVideoAd(activity, new OnAdListener() {
                            @Override
                            public void onAdClosed() {
                                onPayListener.onPayFailure(-1, "关闭视频奖励");
                            }

                            @Override
                            public void onAdCompleted() {
                            }

                            @Override
                            public void onAdFailed(String error) {
                                onPayListener.onPayFailure(-1, error);
                            }

                            @Override
                            public void onAdLeavingApplication() {
                            }

                            @Override
                            public void onAdLoaded() {
                                // AlertDialog must be built and shown on the UI thread, and the ad
                                // callback is not assumed to run there.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The dialog cannot be canceled, so the user must choose
                                        // one of the two buttons. Confirming plays the loaded
                                        // video, and declining reports a cancel.
                                        new AlertDialog.Builder(activity).setCancelable(false).setTitle("获取奖励").setMessage("观看视频、重新获取奖励？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Ads.showRewardVideoAd(activity);
                                                dialog.dismiss();
                                            }
                                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                if (onPayListener != null) {
                                                    onPayListener.onPayCanceled();
                                                }
                                            }
                                        }).create().show();
                                    }
                                });
                            }

                            @Override
                            public void onAdOpened() {
                            }

                            @Override
                            public void onAdOpening() {
                            }

                            @Override
                            public void onAdRewarded(String reward, float amount) {
                                // Earning the reward counts as a successful purchase for the
                                // caller.
                                onPayListener.onPaySuccess();
                            }

                            @Override
                            public void onAdStarted() {
                            }
                        });
                    } else if (code == 1004) {
                        // A failure code of 1004 is reported as a user cancel rather than a
                        // failure.
                        onPayListener.onPayCanceled();
                    } else {
                        onPayListener.onPayFailure(code, message);
                    }
                }

                @Override
                public void onSuccess(String message) {
                    Pay.afterPay(activity);
                    onPayListener.onPaySuccess();
                }
            });
        } catch (Exception e) {
            // An exception here is only printed; the listener gets no call, and any params already
            // saved stay in place.
            e.printStackTrace();
        }
    }

    /**
     * Chooses the pay provider and starts the payment only for "oppo". The provider comes from the
     * "provider" app info that onCreate sets. The "ability" field of the pay policies overrides it
     * when policies exist. For example, policies {"ability":"x"} lead to the fixed failure message
     * even if the provider is "oppo".
     */
    public static void pay(Activity activity, String payId, PayOrder payOrder, OnPayListener onPayListener) {
        // While running is true, the call returns without notifying the listener.
        if (running) {
            return;
        }
        String appInfo = SdkProxy.getAppInfo(".", "provider");
        try {
            String payPolicies = SdkProxy.getPayPolicies(activity);
            if (payPolicies != null && payPolicies.length() > 0) {
                // optString yields "" when "ability" is absent, which also leads to the failure
                // branch below.
                appInfo = new JSONObject(payPolicies).optString("ability", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("oppo".equals(appInfo)) {
            // The payId is stored before oppoPay so the order is recorded before the SDK is
            // reached.
            beforePay(activity, payId);
            oppoPay(activity, payOrder, onPayListener);
            return;
        }
        onPayListener.onPayFailure(-1, "暂未开通");
    }

    /**
     * Saves the order parameters and marks a payment as in progress; afterPay undoes both.
     */
    private static void startPay(Activity activity, JSONObject params) {
        SharedPreferences.Editor editor = activity.getSharedPreferences("oppo_pay", 0).edit();
        editor.putString("params", params.toString());
        editor.commit();
        isPaying = true;
    }
}
