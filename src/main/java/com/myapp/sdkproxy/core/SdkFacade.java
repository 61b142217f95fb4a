/*
 * Static facade that a game calls for setup, ads, payments, redeem codes, exit and activity
 * lifecycle. It forwards most work to one ISdkClient plugin set through setClient, and to AppEnv
 * for device values, config and policies. init stores the activity, context, listener and a fresh
 * session ID, runs initContext once, then starts updateOnlineConfig. That method fetches server
 * config on a worker thread, merges it into the config store and finally calls client.init on the
 * UI thread. While the config flag demo is "y", ad, pay and exit calls show toasts or test dialogs
 * instead of reaching the client, and onEvent sends nothing.
 */
package com.myapp.sdkproxy.core;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnInitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.PayPoint;
import com.myapp.sdkproxy.SdkProxy;
import com.myapp.sdkproxy.ConfigValue;
import com.myapp.sdkproxy.util.HttpClient;
import com.myapp.sdkproxy.util.Logger;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class SdkFacade {

	/**
	 * 取资源ID。resName形如R.layout.main、R.drawable.icon，返回对应的资源ID，取不到时返回0
	 */
	public static int getResId(Context context, String resName) {
		// Splits on dots, so "R.layout.main" yields R, layout, main and looks up "main" of type
		// "layout" in the app package. "layout.main" has only two parts and returns 0, and any
		// parts after the third are ignored.
		int id = 0;
		String[] ids = resName.split("\\.");
		if (ids.length >= 3 && ids[0].equals("R")) {
			id = context.getResources().getIdentifier(ids[2], ids[1], context.getPackageName());
		}
		return id;
	}

	/** 获取插件配置 */
	public static String getRawConfig(Activity activity, String key) {
		// The activity argument is not used; the lookup is by key alone in AppEnv.
		return AppEnv.getPluginPolicy(key);
	}

	/** 读取配置项，配置不可用时返回空串 */
	public static String getParamOrDefault(String section, String key) {
		// The empty string is returned only when AppEnv has no store; a missing key yields
		// whatever getValue returns for it.
		return (AppEnv.getConfigStore() != null) ? AppEnv.getConfigStore().getValue(section, key) : "";
	}

	/** 管理main_handler */
	private static Handler mainHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/** 上下文 */
	protected static Activity currentActivity;

	/** 应用上下文 */
	protected static Context appContext;

	/** 插件对象 */
	private static ISdkClient client;

	/** 日志追踪会话ID */
	protected static String sessionId;

	/** 友盟 */
	private static boolean umengEnabled = false;

	/** TalkingData */
	private static boolean talkingDataEnabled = false;

	/** 初始化 */
	protected static boolean initialized;

	/** 初始化监听 */
	protected static OnInitListener initListener;

	/**
	 * 获取设备ID
	 */
	public static String getImei() {
		return AppEnv.getEnvValue("imei");
	}

	/**
	 * 获取用户ID
	 */
	public static String getImsi() {
		return AppEnv.getEnvValue("imsi");
	}

	/**
	 * 获取渠道ID
	 */
	public static String getChannel() {
		// Starts from the chid env value and replaces it with the text of every channel tag found
		// in mmiap.xml on the class path, so the last such tag wins. appContext must already be
		// set by initContext.
		String chid = AppEnv.getEnvValue("chid");
		// 获取配置的渠道id
		try (InputStream inputStream = appContext.getClassLoader().getResourceAsStream("mmiap.xml")) {
			XmlPullParser pullParser = Xml.newPullParser();
			// 为pull解析器设置要解析的xml输入流
			pullParser.setInput(inputStream, "UTF-8");
			// 解析事件
			int event = pullParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("channel".equals(pullParser.getName())) {
						// nextText reads up to the matching end tag, so the loop resumes after the
						// closed element.
						chid = pullParser.nextText();
					}
					break;
				case XmlPullParser.END_TAG:
					break;

				}
				event = pullParser.next();
			}
		} catch (Exception e) {
			// Any failure while opening or parsing is only logged, and the value found so far is
			// returned.
			Logger.error(e);
		}
		return chid;
	}

	/**
	 * 获取Android ID
	 */
	public static String getAndroidId() {
		return AppEnv.getEnvValue("android_id");
	}

	/**
	 * 获取应用包名
	 */
	public static String getPackage() {
		return AppEnv.getEnvValue("package");
	}

	/**
	 * 获取当前应用ID
	 */
	public static String getAppid() {
		return AppEnv.getEnvValue("appid");
	}

	/**
	 * 获取当前版本号
	 */
	public static String getVersionCode() {
		return AppEnv.getEnvValue("versionCode");
	}

	/**
	 * 获取当前版本名
	 */
	public static String getVersionName() {
		return AppEnv.getEnvValue("versionName");
	}

	/**
	 * 获取渠道ID
	 */
	public static String getChannelId() {
		return AppEnv.getEnvValue("chid");
	}

	/**
	 * 判断是否为演示模式
	 */
	public static boolean isDemo() {
		// Case-insensitive, so "Y" or "y" enables demo mode. Any other value, including the empty
		// string from a missing store, does not.
		if ("y".equalsIgnoreCase(getParamOrDefault(".", "demo"))) {
			return true;
		}
		return false;
	}

	/**
	 * 从计费策略中读取ability，读取失败时返回null
	 */
	public static String getAbility() {
		try {
			// Reads through currentActivity, so init or setCurrentActivity must have run first.
			// Returns null when the fee policy is absent, empty or unparsable, and an empty string
			// when the JSON has no ability key.
			String feecfg = AppEnv.getPolicy(currentActivity, "fee");
			if (feecfg != null && feecfg.length() > 0) {
				JSONObject fee = new JSONObject(feecfg);
				return fee.optString("ability", "");
			}
		} catch (Exception e) {
			Logger.error(e);
		}
		return null;
	}

	/**
	 * 根据key获取配置对象
	 */
	public static ConfigValue getConfigObject(String key) {
		return AppEnv.createBlank(key);
	}

	/**
	 * 获取pid配置
	 */
	public static String getPid() {
		return getParamOrDefault(".", "pid");
	}

	/**
	 * 当前是否为KPAY支付
	 */
	public static boolean isKpayPid() {
		// Compares the pid config value with "100000"; recordPayDetail maps the same value to the
		// provider name "kpay".
		return getPid() != null && getPid().equals("100000");
	}

	/** 获取计费策略配置 */
	public static String getFee(Activity activity) {
		// The activity argument is ignored; the policy is read through currentActivity.
		return AppEnv.getPolicy(currentActivity, "fee");
	}

	/**
	 * 获取默认字符
	 */
	public static String getDefaultString() {
		return "";
	}

	/**
	 * 获取运营商ID
	 */
	public static String getCarrierId() {
		return AppEnv.carrier.getId();
	}

	/**
	 * 初始化
	 */
	public static void init(Activity activity, String appid, String chid, OnInitListener listener) {
		// 6.0获取电话设备权限
		if (Build.VERSION.SDK_INT >= 23) {
			// requestPermissions is asynchronous, so init goes on without waiting for the user's
			// answer; the request code comes back in the activity's permission result.
			if (ContextCompat.checkSelfPermission(activity,
					Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_PHONE_STATE },
						55433);
			}
		}
		// 当前activity
		currentActivity = activity;
		appContext = activity.getApplicationContext();
		// A UUID without its four hyphens gives a 32-character hex session ID, which onEvent
		// attaches to every event of this run.
		sessionId = UUID.randomUUID().toString().replace("-", "");
		initListener = listener;

		// 初始化配置
		initContext(activity.getApplicationContext());
		// initContext runs before these overrides, so AppEnv is set up when the env map is
		// written. A null or empty appid or chid keeps the configured value.
		if (!TextUtils.isEmpty(appid)) {
			setAppid(appid);// 更新appid
		}
		if (!TextUtils.isEmpty(chid)) {
			setChannel(chid);// 更新chid
		}

		// 是否为开发模式
		boolean debug = "true".equals(getParamOrDefault(".", "debug"));
		if (debug) {
			setDebug(debug);
		}

		// 从服务器上更新配置
		updateOnlineConfig(activity);
	}

	/**
	 * 初始化，不带回调
	 */
	public static void initWithKeys(Activity activity, String appid, String chid) {
		init(activity, appid, chid, null);
	}

	/**
	 * 使用默认配置初始化
	 */
	public static void initDefault(Activity activity) {
		initWithKeys(activity, null, null);
	}

	/**
	 * 添加配置
	 */
	public static void putConfig(String key, String value) {
		if (AppEnv.getConfigStore() != null) {
			// Writes into the "." section that getParamOrDefault(".", key) reads; does nothing
			// while AppEnv has no store.
			AppEnv.getConfigStore().getSection(".").put(key, value);
		}
	}

	/**
	 * 换取兑换码
	 */
	public static void exchangeCode(final Activity activity, final OnExcodeListener listener) {
		// Dialog views must be built on the UI thread, hence runOnUiThread, so this method can be
		// called from any thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(activity);
				dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				// Layout and view IDs are resolved by name through getResId, so the host app must
				// ship excode_dialog and these IDs or the lookups return 0.
				int layoutId = getResId(activity, "R.layout.excode_dialog");
				dialog.setContentView(layoutId);

				Button confirmButton = dialog.findViewById(getResId(activity, "R.id.excode_alert_dialog_button_left"));
				Button cancelButton = dialog
						.findViewById(getResId(activity, "R.id.excode_alert_dialog_button_right"));
				confirmButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						EditText excodeInput = dialog.findViewById(getResId(activity, "R.id.excode"));
						String excode = excodeInput.getText().toString();

						// Only the length is checked: "ABCD1234" passes, while "ABC123" shows the
						// toast and keeps the dialog open.
						if (excode == null || excode.length() != 8) {
							Toast.makeText(activity, "请输入8位的兑换码", Toast.LENGTH_SHORT).show();
							return;
						}
						requestExcode(activity, excode, new OnExcodeListener() {
							@Override
							public void onSuccess(JSONObject content) {
								// Only success closes the dialog; on failure it stays up so the
								// user can retry, and the outer listener still gets each result.
								dialog.dismiss();
								listener.onSuccess(content);
							}

							@Override
							public void onFailure(String msg) {
								listener.onFailure(msg);
							}

							@Override
							public void onCanceled() {
								listener.onCanceled();
							}
						});
					}
				});
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onCanceled();
						dialog.dismiss();
					}
				});
				// With both flags off, the dialog can be closed only through its two buttons.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
		});

	}

	/**
	 * 请求兑换码.
	 */
	public static void requestExcode(final Activity activity, String excode, final OnExcodeListener listener) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// The progress dialog blocks input while the request runs, and it is dismissed
				// before any listener call.
				final ProgressDialog dialog = new ProgressDialog(activity);
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setMessage("验证兑换码，请稍候......");
				dialog.show();

				// Network work runs on a new thread, so listener callbacks arrive on that worker
				// thread, not on the UI thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							HttpClient httpClient = new HttpClient(activity);
							// Device and app values are concatenated as they are; only the code is
							// URL-encoded as UTF-8.
							String url = "http://open.sdkservice.example/api/i/excode.do" + "?v=2&appid="
									+ SdkProxy.getAppid() + "&chid=" + SdkProxy.getChannel() + "&imsi="
									+ SdkProxy.getImsi() + "&imei=" + SdkProxy.getImei() + "&android_id="
									+ SdkProxy.getAndroidId() + "&excode=" + URLEncoder.encode(excode, "UTF-8");
							byte[] response = httpClient.get(url);
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							// Decodes the reply with the platform default charset.
							String txt = new String(response);
							// Three reply shapes are handled: JSON, the plain text "ok" in any
							// case which succeeds with null content, or any other text passed on
							// as the failure message.
							if (txt.startsWith("{")) {
								try {
									JSONObject json = new JSONObject(txt);
									// A JSON reply with code "200" yields its content object and
									// another code yields its msg. A missing or null code, or a
									// parse error, yields the generic failure text.
									if (json.isNull("code")) {
										listener.onFailure("接口异常，暂时无法兑换");
									} else if (json.getString("code").equals("200")) {
										listener.onSuccess(json.getJSONObject("content"));
									} else {
										listener.onFailure(json.getString("msg"));
									}
								} catch (Exception e) {
									e.printStackTrace();
									listener.onFailure("接口异常，暂时无法兑换");
								}
							} else if (txt.equalsIgnoreCase("ok")) {
								listener.onSuccess(null);
							} else {
								listener.onFailure(txt);
							}

						} catch (Exception e) {
							// Network and encoding errors end here: the dialog is closed, the
							// error logged and a generic network failure reported.
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							Logger.error(e);
							e.printStackTrace();
							listener.onFailure("网络错误");
						}
					}
				}).start();

			}
		});

	}

	/**
	 * 加载插屏
	 */
	public static void loadInterstitial(Activity activity, OnAdListener listener) {
		// Ad calls share a pattern: in demo mode a toast names the action and nothing else
		// happens, otherwise the call goes to the client when one is set.
		if (isDemo()) {
			showToast(activity, "加载插屏", Toast.LENGTH_SHORT);
			return;
		}
		// 加载插屏
		if (client != null) {
			client.loadInterstitialAd(activity, listener);
		}
	}

	/**
	 * 加载横幅
	 */
	public static void loadBanner(Activity activity, AdPosition position, OnAdListener listener) {
		try {
			if (isDemo()) {
				showToast(activity, "加载横幅", Toast.LENGTH_SHORT);
				return;
			}
			// 加载横幅
			if (client != null) {
				client.loadBannerAd(activity, position, listener);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * 销毁插屏
	 */
	public static void destroyInterstitial(Activity activity) {
		if (isDemo()) {
			showToast(activity, "销毁插屏", Toast.LENGTH_SHORT);
			return;
		}
		// 销毁插屏
		client.destroyInterstitialAd(activity);
	}

	/**
	 * 销毁横幅
	 */
	public static void destroyBanner(Activity activity) {
		if (isDemo()) {
			showToast(activity, "销毁横幅", Toast.LENGTH_SHORT);
			return;
		}
		// 销毁横幅
		if (client != null) {
			client.destroyBannerAd(activity);
		}
	}

	/**
	 * 显示插屏
	 */
	public static void showInterstitial(Activity activity) {
		if (isDemo()) {
			showToast(activity, "显示插屏", Toast.LENGTH_SHORT);
			return;
		}
		// 显示插屏
		if (client != null) {
			client.showInterstitialAd(activity);
		}
	}

	/**
	 * 显示横幅
	 */
	public static void showBanner(Activity activity) {
		if (isDemo()) {
			showToast(activity, "显示横幅", Toast.LENGTH_SHORT);
			return;
		}
		// 显示横幅
		if (client != null) {
			client.showBannerAd(activity);
		}
	}

	/**
	 * 隐藏横幅
	 */
	public static void hideBanner(Activity activity) {
		if (isDemo()) {
			showToast(activity, "隐藏横幅", Toast.LENGTH_SHORT);
			return;
		}
		// 隐藏横幅
		if (client != null) {
			client.hideBannerAd(activity);
		}
	}

	/**
	 * 插屏是否准备就绪
	 */
	public static boolean isInterstitialAdLoaded(Activity activity) {
		if (isDemo()) {
			showToast(activity, "检查插屏", Toast.LENGTH_SHORT);
			// Demo mode reports the ad as ready, so callers that check before showing go on to the
			// show call, which then also just toasts.
			return true;
		}
		// 插屏是否准备就绪
		if (client != null) {
			return client.isInterstitialAdLoaded(activity);
		}
		return false;
	}

	/**
	 * 横幅是否准备就绪
	 */
	public static boolean isBannerAdLoaded(Activity activity) {
		if (isDemo()) {
			showToast(activity, "检查横幅", Toast.LENGTH_SHORT);
			return true;
		}
		// 横幅是否准备就绪
		if (client != null) {
			return client.isBannerAdLoaded(activity);
		}
		return false;
	}

	/**
	 * 查询支付
	 */
	public static void checkPay(final Activity activity, final String payId, final OnPayListener listener) {
		// Initializes with default keys if nothing has yet, so this can be the first call into the
		// facade.
		if (!initialized) {
			initDefault(activity);
		}
		// The pay point is looked up by payId and copied into a fresh PayOrder whose last field is
		// empty.
		final String provider = getProvider(activity);
		final PayPoint pp = getPayPoint(payId);
		final PayOrder order;
		if (pp != null) {
			order = new PayOrder(pp.getCode(), pp.getName(), pp.getPrice(), pp.getDesc(), "");
		} else {
			order = null;
		}

		// A missing provider or unknown payId fails at once with code 100099 and is recorded
		// without reaching the client.
		if (provider == null || order == null) {
			listener.onPayFailure(100099, "非法计费请求！");
			recordPayDetail(appContext, payId, order, provider, 100099, "非法计费请求！");
			return;
		}
		if (client != null) {
			// Each client outcome goes to the caller and is recorded. Failures are rewrapped as
			// code 100099 with the client code in brackets, so code 3 with "timeout" becomes
			// "[3]timeout".
			client.check_pay(activity, payId, order, new OnPayListener() {

				@Override
				public void onPaySuccess() {
					listener.onPaySuccess();
					recordPayDetail(activity, payId, order, provider, 100000, "支付成功");

					// The charge success is reported only when initTalkingData enabled
					// TalkingData.
					if (talkingDataEnabled) {
						TDGAVirtualCurrency.onChargeSuccess(order.getId());
					}
				}

				@Override
				public void onPayCanceled() {
					listener.onPayCanceled();
					recordPayDetail(activity, payId, order, provider, 100099, "支付取消");
				}

				@Override
				public void onPayFailure(int eCode, String eMsg) {
					listener.onPayFailure(100099, "[" + eCode + "]" + eMsg);
					recordPayDetail(activity, payId, order, provider, 100099,
							"[" + eCode + "]" + eMsg);
				}
			});
		}
	}

	/**
	 * 使用配置指定的提供商进行计费请求
	 */
	@SuppressWarnings("deprecation")
	public static void payWithProvider(final Activity activity, final String payId, final OnPayListener listener) {
		// Same setup and validation as checkPay; the difference lies in the demo dialog, the
		// charge request report and client.pay.
		if (!initialized) {
			initDefault(activity);
		}
		final String provider = getProvider(activity);
		final PayPoint pp = getPayPoint(payId);
		final PayOrder order;
		if (pp != null) {
			order = new PayOrder(pp.getCode(), pp.getName(), pp.getPrice(), pp.getDesc(), "");
		} else {
			order = null;
		}

		if (provider == null || order == null) {
			listener.onPayFailure(100099, "非法计费请求！");
			recordPayDetail(appContext, payId, order, provider, 100099, "非法计费请求！");
			return;
		}

		// 进入计费
		try {
			// In demo mode a dialog shows the product and lets the tester pick the outcome. These
			// results reach the listener but are neither recorded nor reported.
			if (isDemo()) {
				final PayOrder po = order;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("测试");
						final StringBuilder sb = new StringBuilder();
						sb.append("商品：").append(po.getName()).append("\n价格：").append(po.getAmount()).append("\n说明：")
								.append(po.getDesc()).append("\n\n").append("测试中，不实际支付，请直接选择结果？");

						builder.setMessage(sb.toString());
						builder.setNegativeButton("失败", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.onPayFailure(-1, "failed");
							}

						});
						builder.setPositiveButton("成功", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.onPaySuccess();
							}

						});
						builder.show();
					}
				});
				return;
			}

			// talkingdata
			if (talkingDataEnabled) {
				// The amount is divided by 100 for both value arguments, so an amount of 600 is
				// reported as 6.0 CNY, with the provider as the payment type.
				TDGAVirtualCurrency.onChargeRequest(order.getId(), order.getName(), ((double) order.getAmount()) / 100,
						"CNY", ((double) order.getAmount()) / 100, provider);
			}
			if (client != null) {
				client.pay(activity, payId, order, new OnPayListener() {

					@Override
					public void onPaySuccess() {
						listener.onPaySuccess();
						recordPayDetail(activity, payId, order, provider, 100000, "支付成功");

						if (talkingDataEnabled) {
							TDGAVirtualCurrency.onChargeSuccess(order.getId());
						}
					}

					@Override
					public void onPayCanceled() {
						listener.onPayCanceled();
						recordPayDetail(activity, payId, order, provider, 100099, "支付取消");

					}

					@Override
					public void onPayFailure(int eCode, String eMsg) {
						listener.onPayFailure(100099, "[" + eCode + "]" + eMsg);
						recordPayDetail(activity, payId, order, provider, 100099,
								"[" + eCode + "]" + eMsg);

					}
				});
			}
		} catch (Exception e) {
			// Exceptions thrown while starting the payment land here and are reported as failure
			// 100099. Callbacks the client makes later run outside this try.
			Logger.error(e);
			listener.onPayFailure(100099, "支付接口异常!");
			recordPayDetail(appContext, payId, order, provider, 100099, "支付接口异常");
		}
	}

	/**
	 * 记录支付情况
	 */
	public static void recordPay(Context context, String payId, PayOrder order, int result, String reason) {
		// Passes "100000" as provider, which recordPayDetail records as "kpay".
		recordPayDetail(context, payId, order, "100000", result, reason);
	}

	/**
	 * 根据订单和购买详情,产生记录日志
	 */
	public static void recordPayDetail(Context context, String payId, PayOrder order, String provider, int result,
			String reason) {
		// Lets recording work before init, since onEvent needs appContext and the config store.
		if (!initialized) {
			initContext(context);
		}
		// LinkedHashMap keeps the keys in insertion order in the sent event.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("payId", payId);
		JSONObject jo = new JSONObject();
		// A null order is sent as the empty object "{}". A JSON error is logged, and the fields
		// put before it are kept.
		if (order != null) {
			try {
				jo.put("id", order.getId());
				jo.put("code", order.getCode());
				jo.put("name", order.getName());
				jo.put("amount", String.valueOf(order.getAmount()));
				jo.put("desc", order.getDesc());
			} catch (Exception e) {
				Logger.error(e);
			}
		}
		params.put("order", jo.toString());

		params.put("provider", ("100000".equals(provider) ? "kpay" : provider));
		// This class uses 100000 for success and 100099 for failure or cancel.
		params.put("result_code", "" + result);
		params.put("result_msg", reason);
		onEvent("onPay", params);
	}

	/**
	 * 使用参数记录支付情况
	 */
	public static void payWithDetails(Activity activity, String payId, String name, int amount, String desc,
			String provider, boolean result, String reason) {
		String code = payId;
		// Left-pads with zeros to at least three characters, so "7" becomes "007" while "1234" is
		// unchanged. The unpadded payId is still sent as payId.
		while (code.length() < 3) {
			code = "0" + code;
		}
		PayOrder order = new PayOrder(code, name, amount, desc, "");
		recordPayDetail(activity, payId, order, provider, result ? 100000 : 100099,
				reason);
	}

	/**
	 * 返回计费点.
	 */
	public static PayPoint getPayPoint(String payCode) {
		return AppEnv.getPayPoint(payCode);
	}

	/**
	 * 弹出更多游戏
	 */
	public static void onMoreGame(Activity activity) {
		if (client != null) {
			client.onMoreGame(activity);
		}
	}

	/**
	 * 发送追踪事件
	 */
	private static void trackActivity(String event, Activity activity) {
		Map<String, String> params = new LinkedHashMap<String, String>();
		// The provider comes from config and may be empty. The activity class name is added only
		// for a non-null activity.
		params.put("provider", getProvider(activity));
		if (activity != null) {
			params.put("activity", activity.getClass().getName());
		}
		onEvent(event, params);
	}

	/**
	 * 退出游戏
	 */
	public static void exit(final Activity activity, final OnExitListener listener) {
		try {
			// Demo mode asks with a simple dialog and reports the choice; otherwise the client's
			// own exit flow runs and receives the listener.
			if (isDemo()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("提示");
						builder.setMessage("是否退出游戏？");
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.onExitCancel();
							}
						});
						builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listener.onExitConfirm();
							}
						});
						builder.show();
					}
				});
				return;
			}
			// 退出游戏
			if (client != null) {
				client.onExit(activity, listener);
			}
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * 在线更新配置，监听器未被使用
	 */
	public static void updateOnline(final Activity activity, final SdkProxy.OnUpdateOnlineListener listener) {
		updateOnlineConfig(activity);
	}

	/**
	 * 设置当前activity
	 */
	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	/**
	 * 设置应用ID
	 */
	public static void setAppid(String appid) {
		AppEnv.getEnvMap().put("appid", appid);
	}

	/**
	 * 设置渠道ID
	 */
	public static void setChannel(String chid) {
		AppEnv.getEnvMap().put("chid", chid);
	}

	/**
	 * 获取计费提供商
	 */
	public static String getProvider(Activity activity) {
		return getParamOrDefault(".", "provider");
	}

	/**
	 * 显示信息
	 */
	public static void showToast(final Activity activity, final String msg, final int duration) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, duration).show();
			}
		});
	}

	/**
	 * 加载视频
	 */
	public static void loadRewardVideo(Activity activity, OnAdListener listener) {
		if (isDemo()) {
			showToast(activity, "加载视频", Toast.LENGTH_SHORT);
			return;
		}
		// 加载视频
		client.loadRewardVideoAd(activity, listener);
	}

	/**
	 * 检查视频是否准备就绪
	 */
	public static boolean isRewardVideoLoaded(Activity activity) {
		if (isDemo()) {
			showToast(activity, "检查视频", Toast.LENGTH_SHORT);
			return true;
		}
		// 检查视频是否准备就绪
		return client.isRewardVideoAdLoaded(activity);
	}

	/**
	 * 显示视频
	 */
	public static void showRewardVideo(Activity activity) {
		if (isDemo()) {
			showToast(activity, "显示视频", Toast.LENGTH_SHORT);
			return;
		}
		// 显示视频
		client.showRewardVideoAd(activity);
	}

	/**
	 * 销毁视频
	 */
	public static void destroyRewardVideo(Activity activity) {
		if (isDemo()) {
			showToast(activity, "销毁视频", Toast.LENGTH_SHORT);
			return;
		}
		// 销毁视频
		client.destroyRewardVideoAd(activity);
	}

	/**
	 * 返回音乐是否可播放
	 */
	public static boolean isMusicEnabled(Activity activity) {
		if (client != null) {
			return client.isMusicEnable(activity);
		}
		return true;
	}

	public static void onActive(Activity activity) {
		trackActivity("onActive", activity);
		if (client != null) {
			client.onActive(activity);
		}
	}

	/**
	 * 初始化上下文与统计组件
	 */
	public static void initContext(Context context) {
		// Runs once per process: after the flag is set, later calls, including those from init,
		// return at once, so a different context passed later is ignored.
		if (initialized) {
			return;
		}

		appContext = context;

		// AppEnv must be initialized before any getParamOrDefault call, because those read
		// AppEnv's config store.
		AppEnv.init(context);

		// A failure setting up either statistics library is logged and does not stop
		// initialization.
		if (!TextUtils.isEmpty(getParamOrDefault(".", "talkingdata.appid"))) {
			try {
				initTalkingData(getParamOrDefault(".", "talkingdata.appid"));
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		if (!TextUtils.isEmpty(getParamOrDefault(".", "umeng.appkey"))) {
			try {
				setUmengKey(getParamOrDefault(".", "umeng.appkey"));
			} catch (Exception e) {
				Logger.error(e);
			}
		}

		// Set last, so an exception from AppEnv.init leaves the flag false and a later call tries
		// again.
		initialized = true;
	}

	/**
	 * 初始化TalkingData
	 */
	public static void initTalkingData(String talkingDataId) {
		boolean enabled = false;
		if (TextUtils.isEmpty(talkingDataId)) {
			enabled = false;
		} else {
			// talkingdata实例化
			TalkingDataGA.setVerboseLogDisabled();
			// Uses appContext and the chid from the env map, so it relies on initContext having
			// set both.
			TalkingDataGA.init(appContext, talkingDataId, getChannelId());

			TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(appContext));
			// The account is keyed by the TalkingData device ID. It is marked anonymous when no
			// imsi is available and registered otherwise.
			account.setAccountType(TextUtils.isEmpty(getImsi()) ? TDGAAccount.AccountType.ANONYMOUS
					: TDGAAccount.AccountType.REGISTERED);
			enabled = true;
		}
		talkingDataEnabled = enabled;
	}

	/**
	 * 设置友盟key
	 */
	public static void setUmengKey(String umengKey) {
		// Only records whether a key was given; the key itself is not kept here.
		boolean enabled = false;
		if (TextUtils.isEmpty(umengKey)) {
			enabled = false;
		} else {
			enabled = true;
		}
		umengEnabled = enabled;
	}

	/**
	 * 记录事件
	 */
	public static void onEvent(String event, Map<String, String> params) {
		Logger.log("onEvent " + event);
		// Demo mode logs the event name but sends nothing.
		if (isDemo()) {
			return;
		}
		// Events carry sessionId, so they group by the current init run; appContext must be set,
		// which initContext ensures.
		EventTask.send(appContext.getApplicationContext(), sessionId, event, params);
	}

	/**
	 * 更新配置
	 */
	public static void updateOnlineConfig(final Activity activity) {
		// 增加联网获取更新数据线程
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The payload JSON is posted Base64-encoded without line breaks. The reply is
					// expected to be Base64 text of a JSON object.
					JSONObject json = AppEnv.buildPayload();
					Logger.log("updateOnlineConfig", "post:" + json.toString());
					HttpClient httpClient = new HttpClient(activity);
					String base64 = Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);
					byte[] response = httpClient.post(base64, NetUtils.getConfigUrl());
					String config;
					// On a null or empty reply the plugin policies become "{}", and init still
					// reports success.
					if (response == null || response.length <= 0) {
						config = new JSONObject().toString();
					} else {
						String base64String = new String(response);
						String origString = new String(Base64.decode(base64String, Base64.NO_WRAP));
						JSONObject jo = new JSONObject(origString);
						Logger.log("updateOnlineConfig", "config: " + jo.toString());
						final JSONObject sign = jo.optJSONObject("sign");
						// Only the value "false", in any case, of sign.valid ends the process; a
						// missing sign object or field leaves it running.
						if (sign != null && "false".equalsIgnoreCase(sign.optString("valid", ""))) {
							Process.killProcess(Process.myPid());
							System.exit(0);
						}
						if ("true".equals(jo.optString("isDebug"))) {
							setDebug(true);
						}
						// Each key in program is copied into the "." config section, so
						// {"program":{"demo":"y"}} turns on demo mode for later calls.
						final JSONObject config_store = jo.optJSONObject("program");
						if (config_store != null) {
							Iterator<String> iterator = config_store.keys();
							while (iterator.hasNext()) {
								String key = iterator.next();
								String value = config_store.optString(key);
								putConfig(key, value);
							}
						}
						final JSONObject policy = jo.optJSONObject("ability");
						// The fee ability string becomes the provider config value used by
						// checkPay and payWithProvider. The whole ability object is then stored as
						// the policies.
						if (policy != null && policy.has("fee")) {
							final JSONObject fee = policy.getJSONObject("fee");
							String provider = fee.optString("ability", "");
							putConfig("provider", provider);
						}
						if (policy != null) {
							AppEnv.setPolicies(policy.toString());
						}
						
						final JSONObject plugins = jo.optJSONObject("plugins");
						if (plugins != null) {
							config = plugins.toString();
						} else {
							config = new JSONObject().toString();
						}
					}

					AppEnv.setPluginPolicies(config);

					// Init callbacks fire on this worker thread; parse or network errors call
					// onInitFailure with code -1.
					if (initListener != null) {
						initListener.onInitSuccess();
					}
				} catch (Exception e) {
					Logger.error(e);
					if (initListener != null) {
						initListener.onInitFailure(-1, e.getMessage());
					}
				}
				// 调用渠道初始化
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Called without a null check, so setClient must have run before this
						// point.
						client.init(activity);
						trackActivity("onInit", activity);
					}
				});
			}
		}).start();
	}

	/**
	 * 设置日志输出
	 */
	public static void setDebug(boolean debug) {
		// Sets the shared Logger flag for the whole process.
		Logger.enabled = debug;
	}

	/**
	 * 设置插件
	 */
	public static void setClient(ISdkClient client) {
		SdkFacade.client = client;
	}

	public static void onCreate(final Activity activity) {
		// Lazy init, as in checkPay, happens before the client's own onCreate.
		if (!initialized) {
			initDefault(activity);
		}
		if (client != null)
			client.onCreate(activity);
	}

	public static void onStop() {
		if (client != null) {
			client.onStop();
		}
	}

	public static void onRestart() {
		if (client != null) {
			client.onRestart();
		}
	}

	public static void onPause(Activity activity) {
		// TalkingData pause and resume follow the flag set in initTalkingData.
		if (talkingDataEnabled) {
			TalkingDataGA.onPause(activity);
		}
		if (client != null) {
			client.onPause(activity);
		}
	}

	public static void onResume(Activity activity) {
		if (talkingDataEnabled) {
			TalkingDataGA.onResume(activity);
		}
		if (client != null) {
			client.onResume(activity);
		}
	}

	public static void onDestroy() {
		if (client != null) {
			client.onDestroy();
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (client != null) {
			client.onActivityResult(requestCode, resultCode, data);
		}
	}

	public static void onNewIntent(Intent intent) {
		if (client != null) {
			client.onNewIntent(intent);
		}
	}

	public static boolean isTalkingDataEnabled() {
		return talkingDataEnabled;
	}
}
