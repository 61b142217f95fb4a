package com.myapp.sdkproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import com.nearme.game.sdk.GameCenterSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final List<String> results = new ArrayList<String>();
	private final OnPayListener listener = new OnPayListener() {
		@Override
		public void onPaySuccess() {
			results.add("paid");
		}

		@Override
		public void onPayCanceled() {
			results.add("canceled");
		}

		@Override
		public void onPayFailure(int code, String msg) {
			results.add(code + " " + msg);
		}
	};

	@After
	public void answerUnpaidAgain() {
		GameCenterSDK.answerPaidForTest(false);
	}

	@Test
	public void payEndsUnpaidByDefault() {
		SdkProxy.pay(activity, "2", listener); // 29 CNY
		assertEquals(Arrays.asList("canceled"), results);
	}

	@Test
	public void cheapPayOffersAVideoThatEndsUnpaid() {
		SdkProxy.pay(activity, "1", listener); // 1 CNY: the game offers a reward video instead
		assertEquals(Arrays.asList(), results);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog posts its click
		assertEquals(Arrays.asList("100099 [-1]关闭视频奖励"), results);
	}

	@Test
	public void payIsGrantedOnlyWhenTheGameCentreAnswersPaid() {
		GameCenterSDK.answerPaidForTest(true);
		SdkProxy.pay(activity, "2", listener);
		assertEquals(Arrays.asList("paid"), results);
		assertFalse(activity.getSharedPreferences("oppo_pay", 0).contains("params"));
		SdkProxy.pay(activity, "99", listener); // no such pay point
		assertEquals(Arrays.asList("paid", "100099 非法计费请求！"), results);
	}
}
