/*
 * Starts a local redeem server on the port given by the http.proxyPort system property, then opens
 * the exchange-code dialog through SdkProxy.exchangeCode and types codes into it. The listener's
 * callbacks push into a blocking queue, so each test waits up to 10 seconds for an outcome that
 * may come from another thread.
 */
package com.myapp.sdkproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.cylaza.redeem.server.ExcodeServer;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExcodeTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	/**
	 * Receives a JSONObject on success, the failure message on failure, or the string "canceled".
	 */
	private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
	private HttpServer server;
	private Dialog dialog;

	@Before
	public void openTheDialog() throws Exception {
		// where surefire's argLine points the game's HTTP proxy
		server = ExcodeServer.start(Integer.getInteger("http.proxyPort"), Paths.get(ExcodeServer.CODES));
		SdkProxy.exchangeCode(activity, new OnExcodeListener() {
			@Override
			public void onSuccess(JSONObject content) {
				results.add(content);
			}

			@Override
			public void onFailure(String msg) {
				results.add(msg);
			}

			@Override
			public void onCanceled() {
				results.add("canceled");
			}
		});
		// Taken as the latest dialog Robolectric saw, so exchangeCode must have shown it before
		// returning.
		dialog = ShadowDialog.getLatestDialog();
	}

	@After
	public void stopServer() {
		// Stops at once with no delay, freeing the port for the next test's server.
		server.stop(0);
	}

	private void enter(String code) {
		((EditText) dialog.findViewById(id("excode"))).setText(code);
		// Clicking the left button submits the code that was just typed.
		dialog.findViewById(id("excode_alert_dialog_button_left")).performClick();
	}

	private int id(String name) {
		// Ids are resolved by name from the activity's package resources; an unknown name gives 0.
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	@Test
	public void unknownCodeGetsTheServersError() throws Exception {
		enter("NOPE0000");
		// The server's message reaches onFailure unchanged.
		assertEquals("兑换码无效", results.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void aRedeemedCodeClosesTheDialog() throws Exception {
		enter("FLY2GIFT");
		assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof JSONObject);
		// Runs the main looper's pending tasks so a posted dismissal happens before isShowing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
