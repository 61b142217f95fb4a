/*
 * Holds process-wide runtime data: the parsed myapp/myapp_info asset, a string map of device and
 * app values, the carrier, and two optional policy JSON objects. init fills the config and the map
 * from a Context, and the getters read them afterwards. getPayPoint parses one paypoint line, and
 * buildPayload copies the map into JSON. Each stored value is a non-null string because every
 * write goes through put.
 */
package com.myapp.sdkproxy.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cylaza.sdk.utils.Config;
import com.myapp.sdkproxy.ConfigValue;
import com.myapp.sdkproxy.PayPoint;
import com.myapp.sdkproxy.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

/** 运行环境：配置（assets/myapp/myapp_info）、设备与应用信息、在线策略、计费点 */
public class AppEnv {
	private static Config config;
	private static final Map<String, String> env = new HashMap<String, String>();
	/**
	 * Each is null until its setter gets JSON that parses; a failed parse sets it back to null and
	 * does not keep the old value.
	 */
	private static JSONObject policies, pluginPolicies;

	/** 运营商 */
	public static final Carrier carrier = new Carrier();

	public static class Carrier {
		String id = "", name = "";

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}

	public static void init(Context context) {
		try {
			// The \\A delimiter makes next() return the whole file as one token. A missing asset
			// or an empty file throws, and init falls back to an empty Config so the steps below
			// still run.
			config = new Config(new Scanner(context.getAssets().open("myapp/myapp_info"), "UTF-8").useDelimiter("\\A").next());
		} catch (Exception e) {
			Logger.error(e);
			config = new Config("");
		}
		put("package", context.getPackageName());
		put("appid", config.get(".", "appid"));
		put("chid", config.get(".", "chid"));
		put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			put("versionCode", String.valueOf(pi.versionCode));
			put("versionName", pi.versionName);
		} catch (Exception e) {
			Logger.error(e);
		}
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// put returns the stored value, so the carrier fields get "" rather than null when the SIM
		// reports nothing.
		carrier.id = put("operator", tm.getSimOperator());
		carrier.name = put("operatorName", tm.getSimOperatorName());
		// Both keys are written first, so they exist even when the reads below throw; if only the
		// second read fails, imei keeps its value.
		put("imei", null);
		put("imsi", null);
		try { // 需要READ_PHONE_STATE权限
			put("imei", tm.getDeviceId());
			put("imsi", tm.getSubscriberId());
		} catch (Exception e) {
			Logger.log("no phone state: " + e);
		}
	}

	/** 取不到的值记为空串 */
	private static String put(String key, String value) {
		env.put(key, value == null ? "" : value);
		return env.get(key);
	}

	public static Config getConfigStore() {
		return config;
	}

	public static String getEnvValue(String key) {
		return env.get(key);
	}

	public static Map<String, String> getEnvMap() {
		return env;
	}

	/** 在线策略，未从服务器取得时为null */
	public static String getPolicy(Activity activity, String key) {
		// optString with a null default gives null for an absent key, so callers get null both
		// before policies are set and for unknown keys.
		return policies == null ? null : policies.optString(key, null);
	}

	public static void setPolicies(String json) {
		policies = parse(json);
	}

	public static String getPluginPolicy(String key) {
		return pluginPolicies == null ? null : pluginPolicies.optString(key, null);
	}

	public static void setPluginPolicies(String json) {
		pluginPolicies = parse(json);
	}

	private static JSONObject parse(String json) {
		try {
			return new JSONObject(json);
		} catch (Exception e) {
			Logger.error(e);
			return null;
		}
	}

	/** 计费点，配置节[paypoint]中每行形如：编号 = 编码|名称|价格（分）|说明 */
	public static PayPoint getPayPoint(String id) {
		// Returns null when there is no config, no paypoint section or no line for the id. For
		// example, "p1|Coins|600|Pack" gives price 600. Because split drops trailing empty fields,
		// "p1|Coins|600|" has only three fields and throws, as does a non-numeric price.
		Map<String, String> points = config == null ? null : config.getSection("paypoint");
		String line = points == null ? null : points.get(id);
		if (line == null) {
			return null;
		}
		String[] fields = line.split("\\|");
		return new PayPoint(fields[0], fields[1], Integer.parseInt(fields[2]), fields[3]);
	}

	public static ConfigValue createBlank(String key) {
		return new ConfigValue(key, "");
	}

	/** 上传给配置服务器的设备与应用信息 */
	public static JSONObject buildPayload() {
		// Copies the map as it is at the time of the call, including the device ids that init
		// gathered.
		return new JSONObject(env);
	}
}
