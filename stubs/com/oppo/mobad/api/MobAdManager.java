// Stand-in for the OPPO ad SDK's MobAdManager (com.oppo.mobad.api): nothing to set up without its servers.
package com.oppo.mobad.api;

import android.content.Context;

public class MobAdManager {
	private static final MobAdManager instance = new MobAdManager();

	public static MobAdManager getInstance() {
		return instance;
	}

	public void init(Context context, String appId, InitParams params) {
	}

	public void exit(Context context) {
	}
}
