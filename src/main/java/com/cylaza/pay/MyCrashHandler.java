/*
 * Puts a logging step in front of the process-wide default uncaught-exception handler: init
 * installs the single instance and keeps the earlier handler, and every crash is forwarded to it.
 */
package com.cylaza.pay;

import android.content.Context;
import android.util.Log;

/** Logs an uncaught exception, then hands it to the handler that was installed before. */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
	private static final MyCrashHandler instance = new MyCrashHandler();
	private Thread.UncaughtExceptionHandler previous;

	public static MyCrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		// Without this check, a second init would save this handler as previous and forwarding
		// would call itself on every crash.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			previous = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		Log.e("MyCrashHandler", "uncaught in " + thread.getName(), e);
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
