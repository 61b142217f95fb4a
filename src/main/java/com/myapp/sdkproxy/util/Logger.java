/*
 * Debug lines reach logcat only while enabled is set; errors always go out with their stack trace.
 */
package com.myapp.sdkproxy.util;

import android.util.Log;

/** SDK日志，enabled为false时只记录错误 */
public class Logger {
	private static final String TAG = "sdkproxy";
	public static boolean enabled;

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}

	public static void error(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}
}
