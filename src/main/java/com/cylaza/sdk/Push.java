/*
 * Registers the device for push messages through mcssdk's PushManager when the SDK starts. The
 * appKey and appSecret come from the "oppo" object inside the JSON that SdkProxy returns for
 * "config.ability.fee". init checks that push is supported before it registers. onRegister only
 * logs the result, and every other callback is empty. The lifecycle methods do nothing, and
 * SdkClient forwards only init to this class.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.myapp.sdkproxy.SdkProxy;

import java.util.List;

import org.json.JSONObject;

public class Push {
    private static Activity _activity = null;
    private static Handler _handler;
    private static final String TAG = "Push";

    public static void init(Activity activity) {
        _activity = activity;
        _handler = new Handler(activity.getMainLooper());
        try {
            // A missing or malformed config value throws here, and the catch below skips
            // registration.
            JSONObject config = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
            // org.json's getJSONObject throws when the "oppo" key is absent, so a missing key also
            // ends in the catch rather than failing this test.
            if (config.getJSONObject("oppo") != null) {
                PushManager pushManager = PushManager.getInstance();
                // Devices that do not support push are skipped, and no error is reported.
                if (PushManager.isSupportPush(activity)) {
                    // Missing keys default to empty strings and are passed to register unchanged.
                    pushManager.register(activity, config.getJSONObject("oppo").optString("appKey", ""), config.getJSONObject("oppo").optString("appSecret", ""), new PushCallback() {
                        @Override
                        public void onGetAliases(int code, List<SubscribeResult> list) {
                        }

                        @Override
                        public void onGetNotificationStatus(int code, int status) {
                        }

                        @Override
                        public void onGetPushStatus(int code, int status) {
                        }

                        @Override
                        public void onGetTags(int code, List<SubscribeResult> list) {
                        }

                        @Override
                        public void onGetUserAccounts(int code, List<SubscribeResult> list) {
                        }

                        @Override
                        public void onRegister(int code, String registerId) {
                            // The result code and registration id are only logged. Nothing stores
                            // the id or passes it on.
                            Log.e("Push", "onRegister " + code + ", " + registerId);
                        }

                        @Override
                        public void onSetAliases(int code, List<SubscribeResult> list) {
                        }

                        @Override
                        public void onSetPushTime(int code, String time) {
                        }

                        @Override
                        public void onSetTags(int code, List<SubscribeResult> list) {
                        }

                        @Override
                        public void onSetUserAccounts(int code, List<SubscribeResult> list) {
                        }

                        @Override
                        public void onUnRegister(int code) {
                        }

                        @Override
                        public void onUnsetAliases(int code, List<SubscribeResult> list) {
                        }

                        @Override
                        public void onUnsetTags(int code, List<SubscribeResult> list) {
                        }

                        @Override
                        public void onUnsetUserAccounts(int code, List<SubscribeResult> list) {
                        }
                    });
                }
            }
        } catch (Exception e) {
            // Any failure while reading config or registering is printed, and startup continues.
            e.printStackTrace();
        }
    }

    /**
     * Uses the activity saved by init, which is null if init never ran.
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
}
