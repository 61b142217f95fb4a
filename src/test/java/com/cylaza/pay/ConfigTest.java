/*
 * Checks that Config files a key given before any [section] header under the section named "." and
 * keeps its whole JSON value, even when a later section reuses the key.
 */
package com.cylaza.pay;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

	@Test
	public void aKeyBeforeAnySectionIsReadWholeFromTheDefaultSection() {
		// the shape of myapp_info, whose config.ability.fee MyApplication and SdkClient read
		Config conf = new Config("# note\nfee = {\"oppo\":{\"appKey\":\"\"}}\n[paypoint]\nfee = 1");
		assertEquals("{\"oppo\":{\"appKey\":\"\"}}", conf.get(".", "fee"));
	}
}
