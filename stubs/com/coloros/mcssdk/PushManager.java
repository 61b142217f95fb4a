// Stand-in for ColorOS push (com.coloros.mcssdk): this machine is no ColorOS phone, so push is unsupported.
package com.coloros.mcssdk;

import android.content.Context;

import com.coloros.mcssdk.callback.PushCallback;

public class PushManager {
	private static final PushManager instance = new PushManager();

	public static PushManager getInstance() {
		return instance;
	}

	public static boolean isSupportPush(Context context) {
		return false;
	}

	/**
	 * The callback is never called here, unlike the real SDK.
	 */
	public void register(Context context, String appKey, String appSecret, PushCallback callback) {
	}
}
