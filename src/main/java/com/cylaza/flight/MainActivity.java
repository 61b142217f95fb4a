/*
 * Hosts the game on Android. onCreate starts libGDX with GameMain, installs SdkAdBridge as the
 * game's platform bridge, initializes the SDK proxy and reads feature flags from it, and the
 * lifecycle overrides forward to SdkProxy. Static helpers do UI work for the game: messageHandler
 * maps message codes to dialogs, and startPay stores the payment in the "last_pay" preferences
 * before paying, so checkPendingPay can settle it later. The gift and redeem-code flows credit
 * GameState and then save. These helpers use the static activity, which onCreate assigns, so they
 * depend on onCreate having run.
 */
package com.cylaza.flight;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.cylaza.flight.core.GameStorage;
import com.cylaza.flight.core.Log2;
import com.cylaza.flight.core.RewardManager;
import com.cylaza.flight.data.GameState;
import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnInitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.SdkProxy;

import org.json.JSONObject;

import java.io.InputStream;

public class MainActivity extends AndroidApplication {
	public final String blankOne = "";
	public final String blankTwo = "";

	/**
	 * Set in onCreate before initialize and SDK init, since the helpers and the SDK calls all pass
	 * it.
	 */
	public static MainActivity activity;

    /**
     * Codes 0 and 3 both open the about dialog and 1 does nothing; codes that match no case reach
     * only the superclass handler.
     */
    private static Handler messageHandler = new Handler(){
    	@Override
		public void handleMessage(Message msg) {
    		switch (msg.what) {
			case 1:
				doNothing();
				break;
			case 0:
			case 3:
				showAboutDialog();
				break;
			case 2:
				showSendDialog();
				break;
			case 4:
				showExitDialog();
				break;
			case 5:
				showNotice();
				break;
			}
    		super.handleMessage(msg);
		}
    };

	private Handler mainHandler = new Handler();

    /**
     * Queues the message instead of calling the dialog directly, so the dialog opens on the
     * handler's thread, not the caller's.
     */
    public static void sendHandlerMessage(int msgWhat){
        messageHandler.sendMessage(messageHandler.obtainMessage(msgWhat));
    }

	/**
	 * Runs only when channelId is 0 or more, which setupChannel makes true by setting it to 0. On
	 * the main handler it stores the payment, unlocks rewards and calls the SDK. Every outcome
	 * clears the stored state; success asks RewardManager to grant the reward, while cancel and
	 * failure ask it to start its action.
	 */
	public static void startPay(final int rewardTier, final int rewardId) {
		// channelId适配，-1不处理
		if (channelId >= 0) {
			activity.mainHandler.post(new Runnable() {
				@Override
				public void run() {

					// Saved before the SDK call so that a payment cut off mid-flow is still on
					// record for checkPendingPay.
					savePayState(rewardTier, rewardId);
					RewardManager.unlockRewards();
		            SdkProxy.pay(MainActivity.activity, String.valueOf(rewardId), new OnPayListener() {

		                @Override
		                public void onPaySuccess() {
		                	clearPayState(rewardTier, rewardId);
		                	RewardManager.requestGrant();
		                }

		                @Override
		                public void onPayCanceled() {
		                	clearPayState(rewardTier, rewardId);
		                	RewardManager.requestStartAction();
		                }

		                @Override
		                public void onPayFailure(int code, String msg) {
		                	clearPayState(rewardTier, rewardId);
		                	RewardManager.requestStartAction();
		                }
		            });
				}
			});
		}
    }

	static void setGiftClaimed(Context context, boolean claimed) {
		String PREFS_NAME = "_PREFS_CHANNEL_GIFT";
		// commit() writes synchronously, so the claimed flag is stored before the method returns.
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("_channel_gift", claimed);
		editor.commit();
	}
    
	static boolean isGiftClaimed(Context context) {
		String PREFS_NAME = "_PREFS_CHANNEL_GIFT";
		SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// 默认false，采用弹窗机制
		return preferences.getBoolean("_channel_gift", false);
	}

	/**
	 * Posts to the UI thread so that SDK callbacks can call it from any thread.
	 */
	private static void showToast(final String text) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// -----------------------------------------------------------------------
	// Payment state persistence
	// -----------------------------------------------------------------------
	private static void savePayState(int rewardTier, int rewardId) {
		// Stores the tier under payIndex and the id under payId; checkPendingPay uses the presence
		// of payId to decide that a payment is pending.
		String PREFS_NAME = "last_pay";
		SharedPreferences sp = activity.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.putInt("payIndex", rewardTier);
		e.putInt("payId", rewardId);
		e.commit();
	}

	/**
	 * Removes both keys whatever the arguments are, so a later checkPendingPay finds nothing
	 * pending.
	 */
	static void clearPayState(int rewardTier, int rewardId) {
		String PREFS_NAME = "last_pay";
		SharedPreferences sp = activity.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor e = sp.edit();
		e.remove("payId");
		e.remove("payIndex");
		e.commit();
	}
    
    public static void showNotice(){
    	// Cancels the previous notice first, so a rapid series of notices replaces the shown toast
    	// instead of queuing.
    	if(toast != null){
    		toast.cancel();
    		toast = null;
    	}
    	// The text and duration come from SdkAdBridge's static noticeText and noticeDuration,
    	// which must be set before message 5 is sent.
    	toast = Toast.makeText(activity, SdkAdBridge.noticeText, SdkAdBridge.noticeDuration);
    	toast.show();
    }

	private static Toast toast = null;
    
    public static void showAboutDialog()
    {
		AlertDialog.Builder aboutDialog = new AlertDialog.Builder(activity);
    	aboutDialog.setMessage("游戏名称：飞机大战" + "\n"
    			+ "游戏类型：飞行射击类" + "\n"
    			+ "客服QQ：123456789" + "\n"
    			+ "客服电话：4000000000" + "\n"
    			+ "客服邮箱：service@support.example");
		aboutDialog.setTitle("关于");
		aboutDialog.setNegativeButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) { 
				dialog.dismiss();
			}
		});
		aboutDialog.create();
		aboutDialog.show();
    }
    
    public static void showExitDialog()
    {
    	// The SDK decides whether to confirm; Gdx.app.exit() is only reached from the confirm callback.
    	SdkProxy.onExit(activity, new OnExitListener() {
			
			@Override
			public void onExitConfirm() {
				Gdx.app.exit();
			}
			
			@Override
			public void onExitCancel() {
			}
		});
    }

	public static void doNothing() {
	}

	/**
	 * Returns false once the gift is claimed; otherwise returns true only when the SDK's
	 * isChannelGift value equals "y", ignoring case.
	 */
	static boolean isGiftEnabled() {
        if (!isGiftClaimed(activity)) {
            return "y".equalsIgnoreCase(SdkProxy.getAppInfo(".", "isChannelGift"));
        }
		return false;
	}
    
    /**
     * Scales a 426x483 image by screen width / 480. For a 1080-pixel-wide screen the scale is
     * 2.25, giving 958x1086 pixels. The dialog cannot be cancelled, so tapping the image is the
     * only way to close it. The tap stores the claim, adds 20000 score, 2 bombs and 2 shields, and
     * saves. Any exception, such as a missing asset, is printed and no dialog appears.
     */
    static void showGiftDialog() {
        if (!isGiftEnabled())
            return;

    	activity.runOnUiThread(new Runnable() {    		
    		@Override
    		public void run() {
				try {
	                DisplayMetrics displayMetrics = new DisplayMetrics();
	                activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
	                final float scale = displayMetrics.widthPixels / 480.0f;
	                int width = (int) (426 * scale);
	                int height = (int) (483 * scale);
	                ImageView imageView = new ImageView(activity);
	                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
				    imageView.setLayoutParams(lp);
	                imageView.setBackgroundColor(Color.TRANSPARENT);
	                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER); 
	                InputStream stream = activity.getAssets().open("texture/default.png");
			    	Bitmap bitmap = BitmapFactory.decodeStream(stream);
			    	stream.close();
			    	imageView.setImageBitmap(bitmap);
			    	final Dialog dialog = new Dialog(activity);
			    	WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
			    	layoutParams.width = width;
			    	layoutParams.height = height;
			        dialog.getWindow().setAttributes(layoutParams);
			    	dialog.setCancelable(false);
			    	dialog.setCanceledOnTouchOutside(false);
			    	// requestFeature has to come before setContentView, which follows a few steps
			    	// below.
			    	dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			    	dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	                layoutParams.gravity = Gravity.CENTER;
			    	dialog.setContentView(imageView, layoutParams);
			    	imageView.setOnClickListener(new View.OnClickListener() {			    		
			    		@Override
			    		public void onClick(View v) {
			    			dialog.dismiss();
			    			Toast.makeText(activity, "恭喜获得特权礼包！", Toast.LENGTH_SHORT).show();
			    			setGiftClaimed(activity, true);
			    			GameState.addScore(20000);
			    			GameState.setBombs(GameState.getBombs()+2);
			    			GameState.setShields(GameState.getShields()+2);
			    			GameStorage.saveGame(0, null);
			    		}
			    	});
			    	dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    	});
    }

    /**
     * Only the confirm button grants RewardManager's current reward; the back button adds no
     * action of its own.
     */
    public static void showSendDialog()
    {
		AlertDialog.Builder sendDialog = new AlertDialog.Builder(activity);
		sendDialog.setMessage("确定发送？");
		sendDialog.setTitle("发送框");
		sendDialog.setPositiveButton("确定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.e("sendMessage", "bbb=");
                RewardManager.grantCurrentReward();
				dialog.dismiss();
			}
		});
		sendDialog.setNegativeButton("返回", new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		sendDialog.create();
		sendDialog.show();
    }

	/**
	 * Resumes a payment that startPay left on record. It restores the reward index (-1 if payIndex
	 * is absent), locks rewards and asks the SDK to check the payment. The outcomes clear the
	 * record and go to RewardManager as in startPay.
	 */
	public static void checkPendingPay() {
		SharedPreferences sp = activity.getSharedPreferences("last_pay", MODE_PRIVATE);
		if (sp.contains("payId")) {
			final int payId = sp.getInt("payId", -1);
			final int payIndex = sp.getInt("payIndex", -1);
			RewardManager.setCurrentReward(payIndex);
			RewardManager.lockRewards();
			Log.e("MainActivity", "checkPay: " + payId + " " + payIndex);
			SdkProxy.check_pay(activity,String.valueOf(payId),new OnPayListener() {
				
				@Override
				public void onPaySuccess() {
					clearPayState(payIndex, payId);
					RewardManager.requestGrant();
				}
				
				@Override
				public void onPayFailure(int statusCode, String message) {
					clearPayState(payIndex, payId);
					RewardManager.requestStartAction();
				}
				
				@Override
				public void onPayCanceled() {
					clearPayState(payIndex, payId);
					RewardManager.requestStartAction();
				}
			});
		}
	}

	/**
	 * Reads name, desc and the diamond, bomb and shield awards in that order. The first missing
	 * field stops parsing, so later values keep "" or 0. For example, with no "bomb" key, the
	 * diamonds are credited but bombs and shields add 0. The success toast and save still follow.
	 */
	public static void redeemCode() {
		SdkProxy.exchangeCode(activity, new OnExcodeListener() {				
			@Override
			public void onSuccess(JSONObject result) {
				String name = "", desc = "";
				int diamonds = 0, bombs = 0, shields = 0;
				try {
					name = result.getString("name");
					desc = result.getString("desc");
					diamonds = result.getJSONObject("award").getInt("diamond");
					bombs = result.getJSONObject("award").getInt("bomb");
					shields = result.getJSONObject("award").getInt("shield");
				} catch (Exception e) {
					e.printStackTrace();
				}
				showToast("兑换"+name+"成功！恭喜获得"+desc+"。");
				GameState.setBombs(GameState.getBombs()+bombs);
				GameState.setShields(GameState.getShields()+shields);
				GameState.setDiamonds(GameState.getDiamonds()+diamonds);
				GameStorage.saveGame(0, null);
			}
			
			@Override
			public void onFailure(String error) {
				showToast(error);
			}

			@Override
			public void onCanceled() {
			}
		});
	}
	
	/**
	 * Returns 0, which initChannel stores in channelId and which makes startPay proceed.
	 */
	private int defaultChannel() {
		return 0;
	}
	
	/**
	 * Stays at -1 until setupChannel runs in onCreate; while it is -1, startPay does nothing.
	 */
	private static int channelId = -1;
    
    private void initChannel() {
		channelId = defaultChannel();
    }

    private void setupChannel() {
        initChannel();
    }
    
    /**
     * Synchronized because onCreate and the init-success callback both call it. Each flag is true
     * only when its value equals "y", ignoring case, so the default of true on exchangeEnabled is
     * overwritten here. isTelecom is set only to true, on a matching provider or operator name.
     */
    synchronized private void loadAppFlags() {
        GameMain.isAa = "y".equalsIgnoreCase(SdkProxy.getAppInfo(".", "isAA"));
        GameMain.isAa2 = "y".equalsIgnoreCase(SdkProxy.getAppInfo(".", "isAA2"));
        GameMain.isPushGift = "y".equalsIgnoreCase(SdkProxy.getAppInfo(".", "isPushGift"));
        GameMain.isPauseBuy = "y".equalsIgnoreCase(SdkProxy.getAppInfo(".", "isPauseBuy"));
        GameMain.isPushVip = "y".equalsIgnoreCase(SdkProxy.getAppInfo(".", "isPushVip"));
        GameMain.exchangeEnabled = "y".equalsIgnoreCase(SdkProxy.getAppInfo(".", "exchange"));
        GameMain.isNewGift = "y".equalsIgnoreCase(SdkProxy.getAppInfo(".", "isNewGift"));
        if (SdkProxy.getAppInfo(".", "provider").equals("egame")
        		|| ((SdkProxy.getAppInfo(".", "provider").contains("3in1") || SdkProxy.getAppInfo(".", "provider").contains("4in1"))
        				&& SdkProxy.getOperatorName().contains("电信"))) {
        	GameMain.isTelecom = true;
        }
    }
    
    @Override
    protected void onCreate (Bundle savedInstanceState) {
    	if (restarting) {
    		restarting = false;
    		System.exit(0);
    		Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
    		startActivity(intent);
    		return;
    	}
    	
        super.onCreate(savedInstanceState);
        
        // Assigned before initialize, because GameMain.create reaches platformBridge through
        // initViewport.
        GameMain.platformBridge = new SdkAdBridge();
        
        Log2.enabled = true;
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useGL20 = true;
        activity = this;
        
        initialize(new GameMain(), cfg);
        
        setupChannel();

	    SdkProxy.setLogger(true);
        SdkProxy.init(activity, new OnInitListener() {
			
			@Override
			public void onInitFailure(int code, String description) {
			}
			
			@Override
			public void onInitSuccess() {
				loadAppFlags();
			}
		});
		SdkProxy.onCreate(activity);
        
        Log2.setLevel(3);
        // Also runs directly after SDK init, in addition to the success callback.
        loadAppFlags();
    }
    
    @Override
    protected void onStop(){
    	super.onStop();
        SdkProxy.onStop();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	SdkProxy.onNewIntent(intent);
    }
    
 	@Override
 	protected void onRestart(){
 		super.onRestart();
        SdkProxy.onRestart();
 	}
    
	/**
	 * Not calling super keeps the hardware back key from finishing the activity.
	 */
	public void onBackPressed() {
        // Do nothing on hardware back
	}

	@Override
	protected void onDestroy(){
	    super.onDestroy();
        SdkProxy.onDestroy();
	    // Ends the process after the SDK has been told of the destroy.
	    System.exit(0);
	}
	
 	@Override
 	protected void onPause(){
        super.onPause();
        SdkProxy.onPause(activity);
        // An interstitial is shown on pause only while a back-key action is set, that is,
        // pendingAction is 0 or more.
        if (GameMain.pendingAction >= 0) {
            GameMain.platformBridge.showInterstitialAd();
        }
 	}
 	
	@Override
	protected void onResume() {
        if (!firstRun)
            RewardManager.onPayFailed();
		super.onResume();
        SdkProxy.onResume(activity);
	}
 	
 	private static boolean firstRun = true;
 	
 	static boolean restarting = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkProxy.onActivityResult(requestCode, resultCode, data);
    }
}
