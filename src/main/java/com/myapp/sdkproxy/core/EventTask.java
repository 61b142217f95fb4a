/*
 * Builds a JSON body from the given params with session and event added, then posts it on a new
 * background thread so the caller never waits on the network; failures are only logged.
 */
package com.myapp.sdkproxy.core;

import android.content.Context;
import android.text.TextUtils;

import com.myapp.sdkproxy.util.HttpClient;
import com.myapp.sdkproxy.util.Logger;

import java.util.Map;

import org.json.JSONObject;

/** 事件上报：配置项event.url指定接收地址，未配置时不发送 */
public class EventTask {
	public static void send(final Context context, String sessionId, String event, Map<String, String> params) {
		final String url = SdkFacade.getParamOrDefault(".", "event.url");
		if (TextUtils.isEmpty(url)) {
			return;
		}
		final JSONObject jo = new JSONObject(params);
		try {
			// These are put after the params, so a params key named session or event is
			// overwritten.
			jo.put("session", sessionId);
			jo.put("event", event);
		} catch (Exception e) {
			Logger.error(e);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					new HttpClient(context).post(jo.toString(), url);
				} catch (Exception e) {
					Logger.error(e);
				}
			}
		}).start();
	}
}
