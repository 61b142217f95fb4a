// Stand-in for the OPPO game centre SDK (com.nearme.game.sdk): pay answers cancelled unless a test says paid.
package com.nearme.game.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nearme.game.sdk.callback.GameExitCallback;
import com.nearme.game.sdk.callback.SinglePayCallback;
import com.nearme.game.sdk.common.model.biz.PayInfo;

public class GameCenterSDK {
	private static final GameCenterSDK instance = new GameCenterSDK();
	private static boolean paidForTest;

	/** For tests only: makes the next payments answer paid (true) or cancelled (false, the default). */
	public static void answerPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public static void init(String appSecret, Context context) {
	}

	public static GameCenterSDK getInstance() {
		return instance;
	}

	/** No payment can be made here: the order is reported cancelled (code 1004) as if the user backed out. */
	public void doSinglePay(Activity activity, PayInfo payInfo, SinglePayCallback callback) {
		// The answer comes before doSinglePay returns; the real SDK answers after its payment
		// page.
		if (paidForTest) {
			callback.onSuccess("支付成功");
		} else {
			callback.onFailure("支付取消", 1004);
		}
	}

	/** The game centre's own exit confirmation. */
	public void onExit(Activity activity, final GameExitCallback callback) {
		new AlertDialog.Builder(activity).setMessage("确定退出游戏？")
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.exitGame();
					}
				}).setNegativeButton("取消", null).show();
	}
}
