/*
 * Connects a game's pay, exit and ad calls to GameCenterSDK and the MobAdManager ad classes, using
 * static state that every method shares. init must run first. It stores the activity and a
 * main-looper Handler, picks the pay provider from SdkProxy policies, asks for missing
 * permissions, reads the ad position ids and push keys from config, and registers for push. pay
 * sends orders to oppoPay only when the provider is "oppo", and the pay steps record progress in
 * the "oppo_pay" SharedPreferences. A failed small payment falls back to a rewarded video whose
 * outcome reaches the static myListener, while interstitial and banner ads are built on the
 * handler.
 */
package com.cylaza.pay;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.coloros.mcssdk.PushManager;
import com.coloros.mcssdk.callback.PushCallback;
import com.coloros.mcssdk.mode.SubscribeResult;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;
import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.ad.BannerAd;
import com.oppo.mobad.api.ad.InterstitialAd;
import com.oppo.mobad.api.ad.RewardVideoAd;
import com.oppo.mobad.api.listener.IBannerAdListener;
import com.oppo.mobad.api.listener.IInterstitialAdListener;
import com.oppo.mobad.api.listener.IRewardVideoAdListener;
import com.oppo.mobad.api.params.RewardVideoAdParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every member is static, so the process holds one activity, one of each ad object and one
 * fallback listener, and a second init replaces the activity and handler.
 */
public class MyPay {
	private static final String TAG = "MyPay";
	/**
	 * Set by init and used by the no-argument onDestroy, so it is null until init has run.
	 */
	private static Activity _activity;
	/**
	 * Posts to the main looper of init's activity, so showInterstitialAd, showBannerAd and
	 * hideBannerAd require init to have run first.
	 */
	private static Handler _handler;

	/**
	 * Each ad loader destroys the previous instance before creating a new one, so at most one
	 * object of each kind is kept here.
	 */
	private static RewardVideoAd mRewardVideoAd;
	private static InterstitialAd mInterstitialAd;
	private static BannerAd mBannerAd;
	/**
	 * The inflated banner wrapper added to the content view, or null when no banner is attached.
	 */
	private static View mBannerView = null;
	
	/**
	 * Filled from the "oppo" config object in init, and null if that object is missing, in which
	 * case the empty check in each ad method skips the ad.
	 */
	private static String mRewardVideoAd_PosId;
	private static String mInterstitialAd_PosId;
	private static String mBannerAd_PosId;

	/**
	 * isPaying stays true from startPay until afterPay, isAdShow while a rewarded or interstitial
	 * ad is on screen, and while either is true interstitials are not shown.
	 */
	private static boolean running, isPaying, isAdShow;
	/**
	 * Built by rewardVideoAd and shown from its onAdSuccess callback.
	 */
	private static AlertDialog mAlertDialog;
	/**
	 * Receives the result of the rewarded-video fallback; oppoPay's failure path sets it, and it
	 * keeps that value for later ad callbacks.
	 */
	public static MyListener myListener;

	/**
	 * Identifies this class's request in the activity's permission result callback.
	 */
	private static final int REQUEST_PERMISSIONS_CODE = 100;
	/**
	 * Reused on each check and cleared at its start, so it holds only the permissions missing at
	 * the last check.
	 */
	private static List<String> mNeedRequestPMSList = new ArrayList<>();

	/**
	 * Returns true whatever activity is passed.
	 */
	public static boolean isMusicEnable(Activity activity) {
		return true;
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	/**
	 * Uses the activity stored by init rather than taking one.
	 */
	public static void onDestroy() {
		onDestroy(_activity);
	}

	/**
	 * Destroys each ad that exists, then exits MobAdManager with the activity stored by init, not
	 * the argument.
	 */
	public static void onDestroy(Activity activity) {
			if (mRewardVideoAd != null) {
				mRewardVideoAd.destroyAd();
			}
		  if (mBannerAd != null) {
        mBannerAd.destroyAd();
      }
      if (mInterstitialAd != null) {
        mInterstitialAd.destroyAd();
      }
      MobAdManager.getInstance().exit(_activity);
	}
	
	/**
	 * Must be called before any pay or ad call because it sets up the shared activity, handler,
	 * provider and ad ids.
	 */
	public static void init(Activity activity) {
			_activity = activity;
	    _handler= new Handler(_activity.getMainLooper());
	    try {
        //根据策计费能力来设置分道
        String ability = "";
        // If the policies string is null or empty, the provider defaults to "oppo". If it has no
        // "ability" key, ability is "" and the provider is left as it was, so {"ability":"oppo"}
        // sets it and {} leaves it unchanged.
        String policiesStr = SdkProxy.getPayPolicies(activity);
        if (policiesStr != null && 0 != policiesStr.length()) {
              JSONObject policies = new JSONObject(policiesStr);
              ability = policies.optString("ability", "");
        } else {//默认用oppo
      		ability = "oppo";
        }
        if (ability != null && ability.length() > 0) {
          SdkProxy.setAppInfo("provider", ability);
        }

        // The permission request has its own try so that a failure there does not skip reading the
        // ad config, and it runs only on API 23 and up, where runtime permissions exist.
        try {
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	          // 检测必要权限如果没有授权先申请
	          checkAndRequestPermissions(_activity);
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }

        try {
          // Expects a "oppo" object holding interstitialad_posid, rewardvideoad_posid,
          // bannerad_posid, appKey and appSecret, with missing keys read as "". If "oppo" is
          // absent, getJSONObject throws, the catch below logs it, and the ids stay null with no
          // push registration.
          JSONObject obj = new JSONObject(SdkProxy.getAppInfo(".","config.ability.fee"));
          if (obj.getJSONObject("oppo") != null) {
            mInterstitialAd_PosId = obj.getJSONObject("oppo").optString("interstitialad_posid", "");
            mRewardVideoAd_PosId = obj.getJSONObject("oppo").optString("rewardvideoad_posid", "");
            mBannerAd_PosId = obj.getJSONObject("oppo").optString("bannerad_posid", "");
            PushManager pushManager = PushManager.getInstance();
	          // Registers only on devices that report push support, and of the callbacks only
	          // onRegister does anything, logging the code and register id.
	          if (PushManager.isSupportPush(_activity)) {
	            pushManager.register(_activity, obj.getJSONObject("oppo").optString("appKey",""), obj.getJSONObject("oppo").optString("appSecret",""), new PushCallback() {
	              @Override
	              public void onRegister(int code, String registerId) {
	                Log.e(TAG, "onRegister " + code + ", " + registerId);
	              }
	              @Override
	              public void onGetPushStatus(int i, int i1) {				
	              }
	              @Override
	              public void onUnRegister(int i) {				
	              }
	              @Override
	              public void onSetPushTime(int i, String s) {				
	              }
	              @Override
	              public void onGetNotificationStatus(int i, int i1) {				
	              }
	              @Override
	              public void onSetAliases(int i, List<SubscribeResult> list) {				
	              }
	              @Override
	              public void onUnsetAliases(int i, List<SubscribeResult> list) {				
	              }
	              @Override
	              public void onSetUserAccounts(int i, List<SubscribeResult> list) {				
	              }
	              @Override
	              public void onUnsetUserAccounts(int i, List<SubscribeResult> list) {				
	              }
	              @Override
	              public void onGetUserAccounts(int i, List<SubscribeResult> list) {				
	              }
	              @Override
	              public void onSetTags(int i, List<SubscribeResult> list) {				
	              }
	              @Override
	              public void onUnsetTags(int i, List<SubscribeResult> list) {				
	              }
	              @Override
	              public void onGetTags(int i, List<SubscribeResult> list) {				
	              }
	            });
	          }
          }
        } catch (Exception e) {
        	e.printStackTrace();
        }
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	/**
   * 检查权限并请求
   */
  private static void checkAndRequestPermissions(Activity activity) {
    // Gathers whichever of the four permissions are not yet granted and asks for them in a single
    // request. Nothing is requested when all are granted, and init goes on without waiting for the
    // answer.
    mNeedRequestPMSList.clear();
    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
      mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
    }
    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
      mNeedRequestPMSList.add(Manifest.permission.WRITE_CALENDAR);
    }
    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      mNeedRequestPMSList.add(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    if (mNeedRequestPMSList.size() != 0) {
      String[] permissions = new String[mNeedRequestPMSList.size()];
      mNeedRequestPMSList.toArray(permissions);
      ActivityCompat.requestPermissions(
          activity,
          permissions,
          REQUEST_PERMISSIONS_CODE);
    }
  }

  /**
  * 检查是否已经给了权限 必要权限缺一不可
  */
  private static boolean hasNecessaryPMSGranted(Activity activity) {
    // True only when phone state and external storage are both granted; calendar and location are
    // not checked here.
    if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
        == PackageManager.PERMISSION_GRANTED
        && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        == PackageManager.PERMISSION_GRANTED) {
      return true;
    }
    return false;
  }

	/**
	 * Posts an empty runnable to the UI thread, so nothing visible happens.
	 */
	public static void onMoreGame(final Activity activity) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
			}
		});
	}
	
	/**
	 * Shows the GameCenterSDK exit prompt on the UI thread. When the player confirms, it waits 500
	 * ms, tells the listener, and only then finishes the activity.
	 */
	public static void onExit(final Activity activity, final MyListener listener) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
        GameCenterSDK.getInstance().onExit(activity, new GameExitCallback() {
            @Override
            public void exitGame() {
              	new Handler().postDelayed(new Runnable() {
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
	
	/**
	 * Calls onPayFailure with "not exist" when no "params" key is stored and with "params error"
	 * when the stored values cannot be read. When they can be read it returns without calling the
	 * listener.
	 */
	public static void check_pay(final Activity activity, String payId, final PayOrder order, final MyListener listener) {
		SharedPreferences settings = activity.getSharedPreferences("oppo_pay", 0);
		if (settings.contains("params")) {
			try {
				JSONObject map = new JSONObject(settings.getString("params", "{}"));
				String cpId = settings.getString("cpId", "");
				String reqId = settings.getString("reqId", "");
				String privKey = settings.getString("privkey", "");
				String pubKey = settings.getString("pubkey", "");
			} catch (Exception e) {
				listener.onPayFailure("-1", "params error");
			}
		} else {
		  listener.onPayFailure("-1", "not exist");
		}
	}

	/**
	 * commit writes synchronously, so the payId is on disk before the pay SDK is started.
	 */
	private static void beforePay(final Activity activity, String payId) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("oppo_pay", 0).edit();
		editor.putString("payId", payId);
		editor.commit();
	}
	
	/**
	 * Saves the order id as "params" and sets isPaying, which blocks interstitials until afterPay
	 * clears it.
	 */
	private static void startPay(Activity activity, JSONObject params) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("oppo_pay", 0).edit();
		editor.putString("params", params.toString());
		editor.commit();
		isPaying = true;
	}
	
	/**
	 * Runs from both the success and the failure callback, removing the pending keys so check_pay
	 * finds no "params" afterwards, and clearing isPaying.
	 */
	private static void afterPay(Activity activity) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("oppo_pay", 0).edit();
		editor.remove("payId");
		editor.remove("params");
		editor.commit();
		isPaying = false;
	}
	
	/**
	 * When running is set, the call returns without telling the listener. Otherwise a non-empty
	 * policies string overrides the provider stored in app info. For example, policies
	 * {"ability":"oppo"} lead to oppoPay, while policies {} give provider "" and the call fails
	 * with "暂未开通". If the policies cannot be parsed, the app-info provider is kept.
	 */
	public static void pay(Activity activity, String payId, PayOrder order, MyListener listener) {
		if (!running) {
			//优先从策略获取计费能力
			String provider = SdkProxy.getAppInfo(".", "provider");
			try {
			  String policies = SdkProxy.getPayPolicies(activity);
			  if (policies != null && policies.length() > 0) {
			    JSONObject jObgject = new JSONObject(policies);
			    provider = jObgject.optString("ability", "");
	      }
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			if ("oppo".equals(provider)) {
      	beforePay(activity, payId);
				oppoPay(activity, order, listener);
			} else {
				listener.onPayFailure("-1", "暂未开通");
			}
		}
	}
	
	private static void oppoPay(final Activity activity, final PayOrder order, final MyListener listener) {
		try {
      // PayInfo gets the order id, an empty second argument and the order amount as given.
      PayInfo payInfo = new PayInfo(order.getId(), "", order.getAmount());
      payInfo.setProductName(order.getName());
      payInfo.setProductDesc(order.getDesc());

      JSONObject params = new JSONObject();
      params.put("id", order.getId());
      // The pending state is saved and isPaying set before doSinglePay, so both hold while the pay
      // screen is up.
      startPay(activity, params);
      
	        GameCenterSDK.getInstance().doSinglePay(activity, payInfo, new SinglePayCallback() {
	          @Override
	          public void onSuccess(String resultMsg) {
	            afterPay(activity);
	            listener.onPaySuccess();
	          }
	          
	          @Override
	          public void onFailure(String resultMsg, int resultCode) {
							// afterPay runs first, so isPaying is already false when a fallback ad
							// starts.
							afterPay(activity);
							// 小额支付失败时改为观看激励视频获取奖励
							if (order.getAmount() <= 200 && !TextUtils.isEmpty(mRewardVideoAd_PosId)) {
								myListener = listener;
								rewardVideoAd(activity, mRewardVideoAd_PosId);
							} else {
	            if (resultCode == 1004) {
	              listener.onPayCanceled();
	            } else {
	              listener.onPayFailure(String.valueOf(resultCode), resultMsg); 
	            }
	            }
	          }

	          @Override
	          public void onCallCarrierPay(PayInfo carrierPayInfo, boolean finishAndExit) {
	          }
	        });
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	}
	
	/**
	 * Replaces any earlier rewarded ad, builds the confirm dialog and starts loading. The listener
	 * hears onPaySuccess on reward, onPayFailure("-1", msg) on a load or play error, and
	 * onPayCanceled if the player declines.
	 */
	private static void rewardVideoAd(final Activity activity, String pos_id) {
		Log.e(TAG, "rewardVideoAd pos_id=" + pos_id + ", isPaying=" + isPaying + ", isAdShow=" + isAdShow);
			if (TextUtils.isEmpty(pos_id)) {
				return;
			}
			if (mRewardVideoAd != null) {
				mRewardVideoAd.destroyAd();
			}
			//创建RewardVideoAd实例
			mRewardVideoAd = new RewardVideoAd(activity, pos_id, new IRewardVideoAdListener() {
	            //广告素材加载失败的回调
	            @Override
	            public void onAdFailed(String msg) {
	                Log.e("IRewardVideoAdListener", "onAdFailed " + msg);
									if (myListener != null) {
										myListener.onPayFailure("-1", msg);
									}
	            }
	            //广告视频素材加载成功的回调
	            @Override
	            public void onAdSuccess() {
	                Log.e("IRewardVideoAdListener", "onAdSuccess");
									// The dialog is created before loadAd is called at the end of
									// the method, so it exists by the time this load callback
									// arrives.
									mAlertDialog.show();
	            }
	            //视频开始播放的回调
	            @Override
	            public void onVideoPlayStart() {
	            }
	            //视频播放完成的回调
	            @Override
	            public void onVideoPlayComplete() {
	            }
	            //视频播放出错的回调
	            @Override
	            public void onVideoPlayError(String msg) {
	                Log.e("IRewardVideoAdListener", "onVideoPlayError " + msg);
									if (myListener != null) {
										myListener.onPayFailure("-1", msg);
									}
	            }

	            // 广告播放结束的回调
	            @Override
	            public void onVideoPlayClose(long playTime) {
								// Clears isAdShow so interstitials can be shown again after the
								// video closes.
								isAdShow = false;
	            }

	            //用户完成视频观看需要下发的奖励
	            @Override
	            public void onReward(Object... var) {
                // 发放激励
									if (myListener != null) {
	                	myListener.onPaySuccess();
	                }
	            }

	            //视频广告点击事件的回调
	            @Override
	            public void onAdClick(long playTime) {
	            }

	            //落地页打开的回调
	            @Override
	            public void onLandingPageOpen() {
	            }

	            //落地页关闭的回调
	            @Override
	            public void onLandingPageClose() {
	            }
	        });
					// Not cancelable, so the dialog ends only through a button: either the ad is
					// shown or the listener hears a cancel.
					mAlertDialog = new AlertDialog.Builder(activity)
					.setCancelable(false)
					.setTitle("获取奖励")
					.setMessage("观看视频、重新获取奖励？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int whichButton){
							mRewardVideoAd.showAd();
							isAdShow = true;
							dialog.dismiss();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener(){
						public void onClick(DialogInterface dialog, int whichButton){
							dialog.dismiss();
							if (myListener != null) {
								myListener.onPayCanceled();
							}
						}
					}).create();
					//调用loadAd方法加载用户视频素材，直到onAdSuccess方法被调用，再调用showAd展示
	        RewardVideoAdParams mRewardVideoAdParams = new RewardVideoAdParams.Builder().setFetchTimeout(3000l).build();
	        // Loads with a fetch timeout of 3000, and showAd waits for onAdSuccess and the
	        // player's confirmation.
	        mRewardVideoAd.loadAd(mRewardVideoAdParams);
	}
	
	/**
	 * Uses the configured interstitial id on the calling thread, whereas showInterstitialAd posts
	 * the same work to the main handler.
	 */
	public static void initInterstitialAd(Activity activity) {
		initInterstitialAd(activity, mInterstitialAd_PosId);
	}
	
	private static void initInterstitialAd(final Activity activity, String pos_id) {
		Log.e(TAG, "initInterstitialAd pos_id=" + pos_id + ", isPaying=" + isPaying + ", isAdShow=" + isAdShow);
		// 不在支付界面或广告展示期间，才进行广告展示
		if (!isPaying && !isAdShow) {
			if (TextUtils.isEmpty(pos_id)) {
				return;
			}
			if (mInterstitialAd != null) {
				mInterstitialAd.destroyAd();
			}
			//创建InterstitialAd实例
			mInterstitialAd = new InterstitialAd(activity, pos_id);
			//设置广告监听器
			mInterstitialAd.setAdListener(new IInterstitialAdListener() {
	            @Override
	            public void onAdFailed(String errMsg) {
	                Log.d("IInterstitialAdListener", "onAdFailed:errMsg=" + (errMsg == null ? "" : errMsg));
	            }

	            @Override
	            public void onAdReady() {
	                Log.d("IInterstitialAdListener", "onAdReady");
					//调用loadAd方法加载此次请求的最终素材，直到onAdReady方法被调用，再调用方法showAd展示
	                activity.runOnUiThread(new Runnable() {
	                    @Override
	                    public void run() {
	                    	mInterstitialAd.showAd();
	                    }
	                });
	                
	            }

	            @Override
	            public void onAdShow() {
	                Log.d("IInterstitialAdListener", "onAdShow");
				//广告成功展示的回调
	            	isAdShow = true;
	            }

	            @Override
	            public void onAdClick() {
	                Log.d("IInterstitialAdListener", "onAdClick");
				//广告点击时的回调
	            }

	            @Override
	            public void onAdClose() {
	                Log.d("IInterstitialAdListener", "onAdClose");
				//广告被关闭时的回调
	            	isAdShow = false;
	               
	            }
	        });
			// Starts the load that ends in onAdReady, which shows the ad, or onAdFailed, which
			// only logs.
			mInterstitialAd.loadAd();
		}
	}
	
	public static void showInterstitialAd(final Activity activity) {
		_handler.post(new Runnable() {
            @Override
            public void run() {
            	initInterstitialAd(activity, mInterstitialAd_PosId);
            }
        });
	}
	
	/**
	 * Banner条广告
	 * @param activity
	 * @param pos_id
	 */
	private static void bannerAd(Activity activity, String pos_id) {
		// Places the banner at the top by default.
		bannerAd(activity, pos_id, AdPosition.TOP);
	}
	/**
	 * Removes any earlier banner and wrapper, creates a new BannerAd, adds a wrapper from layout
	 * "oppo_activity_banner" to the content view and puts the ad view into its "ad_container"
	 * child, then loads. Both resources are found by name, so the app package must contain them.
	 */
	private static void bannerAd(final Activity activity, String pos_id, AdPosition position) {
		Log.e(TAG, "bannerAd pos_id=" + pos_id + ", isPaying=" + isPaying + ", isAdShow=" + isAdShow + ", position=" + position);
			if (TextUtils.isEmpty(pos_id)) {
				return;
			}
			if (mBannerAd != null) {
				mBannerAd.destroyAd();
			}
			// Detaching the old wrapper first keeps repeated calls from stacking banners on
			// screen.
			if (mBannerView != null) {
				((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
				mBannerView = null;
			}
			// The local copy lets onAdClose tell whether its banner is still the current one, so
			// closing a replaced banner does not remove a newer banner's view.
			final BannerAd bannerAd = mBannerAd = new BannerAd(activity, mBannerAd_PosId);
			mBannerAd.setAdListener(new IBannerAdListener(){
	            @Override
	            public void onAdFailed(String errMsg) {
	                Log.e("IBannerAdListener", "onAdFailed:errMsg=" + (errMsg == null ? "" : errMsg));
	            }
	            
	            @Override
	            public void onAdReady() {
					Log.d("IBannerAdListener", "onAdReady");
	            }

	            @Override
	            public void onAdShow() {
	                Log.e("IBannerAdListener", "onAdShow");
				//广告成功展示的回调
	            }

	            @Override
	            public void onAdClick() {
	                Log.d("IBannerAdListener", "onAdClick");
				//广告点击时的回调
	            }

	            @Override
	            public void onAdClose() {
	                Log.d("IBannerAdListener", "onAdClose");
				//广告被关闭时的回调
	                if (mBannerAd == bannerAd && mBannerView != null) {
	                	mBannerView.setVisibility(View.GONE);
	                	((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
	                	mBannerView = null;
	                }
	            }
	        });

	        //调用getAdView方法返回一个包含广告自身的实例
	        View adView = mBannerAd.getAdView();
	        // The wrapper is added only when the SDK returns an ad view, but loadAd runs in either
	        // case.
	        if (adView != null) {
	        		Log.d(TAG, "addView");
	        	LayoutInflater inflater = LayoutInflater.from(activity);
                mBannerView = inflater.inflate(activity.getResources().getIdentifier("oppo_activity_banner", "layout", activity.getPackageName()), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = 0;
                // For example, AdPosition.BOTTOM gives BOTTOM | CENTER_HORIZONTAL, and any value
                // other than TOP also places the banner at the bottom.
                layoutParams.gravity = (position == AdPosition.TOP ?  Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
                activity.addContentView(mBannerView, layoutParams);
                RelativeLayout mBannerAdContainer = mBannerView.findViewById(activity.getResources().getIdentifier("ad_container", "id", activity.getPackageName()));
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        	mBannerAdContainer.addView(adView, lp);
	        }
	        Log.d(TAG, "loadAd");
	        mBannerAd.loadAd();
	}
	
	/**
	 * Banner条广告
	 * @param activity
	 * @param position
	 */
	public static void showBannerAd(final Activity activity, final AdPosition position) {
		// Posted to the main handler so the view changes in bannerAd run on the main looper.
		_handler.post(new Runnable() {
            @Override
            public void run() {
            	bannerAd(activity, mBannerAd_PosId, position);
            }
        });
	}
	
	/**
	 * 隐藏Banner条广告
	 */
	public static void hideBannerAd(Activity activity) {
		// Hides and detaches the wrapper but leaves the BannerAd object in place, to be destroyed
		// by the next showBannerAd or by onDestroy.
		_handler.post(new Runnable() {
            @Override
            public void run() {
		        if (mBannerView != null) {
                mBannerView.setVisibility(View.GONE);
                ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                mBannerView = null;
		        }
            }
        });
	}
}
