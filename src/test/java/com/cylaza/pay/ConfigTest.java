package com.cylaza.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.InputStream;
import java.util.Collections;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

	@Test
	public void sectionsFallBackToTheDefaultSectionAndDefaults() {
		Config conf = new Config("a = 1\n# note\n[s]\nb = 0\n[t]\na = 2\nb = x=y\n[s]\nc = 3");
		assertEquals("1", conf.get("a"));
		assertEquals("1", conf.get("s", "a"));
		assertEquals("2", conf.get("t", "a"));
		assertEquals("x=y", conf.get("t", "b"));
		assertNull(conf.get("s", "b")); // the repeated [s] header started it anew
		assertEquals("3", conf.get("s", "c"));
		assertNull(conf.get("u", "a"));
		assertEquals("d", conf.get("s", "missing", "d"));
		conf.update("t", Collections.singletonMap("e", "5"));
		assertEquals("2", conf.get("t", "a"));
		assertEquals("5", conf.get("t", "e"));
	}

	@Test
	public void shippedAppInfoHoldsTheOppoFeeJson() throws Exception {
		InputStream is = RuntimeEnvironment.getApplication().getAssets().open("myapp/myapp_info");
		Config conf = new Config(new Scanner(is, "UTF-8").useDelimiter("\\A").next());
		JSONObject oppo = new JSONObject(conf.get(".", "config.ability.fee")).optJSONObject("oppo");
		assertEquals("oppo", conf.get("provider"));
		assertEquals(true, oppo.has("appSecret"));
	}
}
