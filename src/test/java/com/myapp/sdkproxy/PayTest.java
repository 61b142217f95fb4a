/*
 * Calls SdkProxy.pay with a pay point id and records each listener callback as a string, in order,
 * so a test can compare the whole sequence at once.
 */
package com.myapp.sdkproxy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

	@Test
	public void unknownPayPointFails() {
		SdkProxy.pay(activity, "99", listener); // no such pay point
		// The failure must be reported before pay returns and only once, as code 100099 with its
		// message.
		assertEquals(Arrays.asList("100099 非法计费请求！"), results);
	}
}
