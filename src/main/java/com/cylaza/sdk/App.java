/*
 * Forwards the game's exit request to the game-centre SDK's confirmation. When the player
 * confirms, it waits 500 ms on the main looper, then calls the listener's onExitConfirm and
 * finishes the activity. Only confirmation is reported; this class never calls onExitCancel.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.os.Handler;

import com.myapp.sdkproxy.OnExitListener;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;

public class App {
    private static Activity _activity = null;

    public static void init(Activity activity) {
        _activity = activity;
    }

    public static void onCreate(Activity activity) {
        _activity = activity;
    }

    public static void onDestroy() {
        _activity = null;
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    /** The game centre asks for confirmation; on exit the listener runs, then the activity finishes. */
    public static void onExit(final Activity activity, final OnExitListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {
                    @Override
                    public void exitGame() {
                        // The delayed runnable is posted to the main looper, so the listener and
                        // finish run on the UI thread after the SDK callback has returned.
                        new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                listener.onExitConfirm();
                                activity.finish();
                            }
                        }, 500);
                    }
                });
            }
        });
    }
}
