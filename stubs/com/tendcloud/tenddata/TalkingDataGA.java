// Stand-in for TalkingData game analytics (com.tendcloud.tenddata): records nothing, sends nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

public class TalkingDataGA {
	public static void setVerboseLogDisabled() {
	}

	public static void init(Context context, String appId, String channelId) {
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}
