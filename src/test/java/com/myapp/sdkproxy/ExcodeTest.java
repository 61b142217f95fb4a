package com.myapp.sdkproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.cylaza.redeem.server.ExcodeServer;
import com.sun.net.httpserver.HttpServer;

import java.net.URL;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExcodeTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
	private HttpServer server;
	private Dialog dialog;

	@Before
	public void openTheDialog() throws Exception {
		// the server listens where the shipped setting (excode.url in myapp_info) points
		server = ExcodeServer.start(new URL(SdkProxy.getAppInfo(".", "excode.url")).getPort(), Paths.get(ExcodeServer.CODES));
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
		dialog = ShadowDialog.getLatestDialog();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private void enter(String code) {
		((EditText) dialog.findViewById(id("excode"))).setText(code);
		dialog.findViewById(id("excode_alert_dialog_button_left")).performClick();
	}

	private int id(String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	@Test
	public void knownCodeYieldsItsAward() throws Exception {
		enter("VIP88888");
		JSONObject content = (JSONObject) results.poll(10, TimeUnit.SECONDS);
		assertEquals("至尊礼包", content.getString("name"));
		assertEquals("钻石X5，必杀X3，护盾X4", content.getString("desc"));
		JSONObject award = content.getJSONObject("award");
		assertEquals(5, award.getInt("diamond"));
		assertEquals(3, award.getInt("bomb"));
		assertEquals(4, award.getInt("shield"));
	}

	@Test
	public void unknownCodeGetsTheServersError() throws Exception {
		enter("NOPE0000");
		assertEquals("兑换码无效", results.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void emptyFieldIsCheckedByTheDialog() {
		enter("");
		assertEquals("请输入8位的兑换码", ShadowToast.getTextOfLatestToast());
		assertTrue(results.isEmpty());
	}
}
