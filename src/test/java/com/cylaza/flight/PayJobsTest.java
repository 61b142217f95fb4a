package com.cylaza.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import com.cylaza.flight.data.GameState;
import com.cylaza.sdk.Ads;
import com.myapp.sdkproxy.SdkProxy;
import com.nearme.game.sdk.GameCenterSDK;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The pay and ad jobs from the start: the game's pay dialog, MainActivity.startPay, the SDK chain and RewardManager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Driver.SCREEN)
public class PayJobsTest {
	static final String FAILED = "购买失败！", VIDEO = "message: 观看视频、重新获取奖励？";

	@After
	public void answerUnpaidAgain() {
		GameCenterSDK.answerPaidForTest(false);
	}

	static SharedPreferences lastPay(Driver game) {
		return game.activity.getSharedPreferences("last_pay", 0);
	}

	static byte[] save(Driver game) throws Exception {
		java.util.Optional<java.nio.file.Path> f = Files.walk(game.activity.getDataDir().toPath()).filter(p -> p.endsWith("g_game_0")).findFirst();
		return f.isPresent() ? Files.readAllBytes(f.get()) : new byte[0];
	}

	/** Opens the pay dialog from a tap at (x, y) and presses its pay button. */
	static void buy(Driver game, float x, float y) {
		game.tap(x, y);
		if (!game.until(() -> game.drew("501"), 60)) game.frame().forEach(System.out::println);
		assertTrue("pay dialog", game.drew("501"));
		game.frames(30);
		game.tapOn("501");
	}

	@Test
	public void j8BulletinGiftPackUnpaidRunsTheFallbackPaidGrantsOnceAndSaves() throws Exception {
		Driver game = new Driver().toPlainMenu();
		int bombs = GameState.getBombs();
		buy(game, 240, 400); // the bulletin offers reward 15
		boolean f = game.until(() -> game.drew(FAILED), 10);
		if (!f) game.frame().forEach(System.out::println);
		assertTrue(f);
		assertEquals(bombs, GameState.getBombs());
		assertFalse(lastPay(game).contains("payId"));

		GameCenterSDK.answerPaidForTest(true);
		byte[] before = save(game);
		buy(game, 240, 400);
		assertTrue(game.until(() -> GameState.getBombs() == bombs + 25, 2));
		game.frames(60);
		assertEquals(bombs + 25, GameState.getBombs());
		assertTrue(game.drew("获得豪华礼包！"));
		assertFalse(Arrays.equals(before, save(game)));
		assertFalse(lastPay(game).contains("payId"));
	}

	@Test
	public void j7LimitedGiftUnpaidOffersTheVideoWhichClosesUnrewarded() {
		Driver game = new Driver().toPlainMenu();
		int score = GameState.getScore();
		buy(game, 60, 621); // the menu's gift-pack button: the limited gift (reward 16, 1 CNY)
		assertTrue(game.until(() -> game.dialogText().contains(VIDEO), 10));
		assertEquals(1, lastPay(game).getInt("payId", -1)); // saved until the answer comes
		assertEquals(16, lastPay(game).getInt("payIndex", -1));
		game.press("确定");
		assertTrue(game.until(() -> game.drew(FAILED), 10));
		assertFalse(lastPay(game).contains("payId"));
		assertEquals(score, GameState.getScore());
	}

	@Test
	public void j9OrderLeftPendingByAKillIsCheckedOnTheNextStart() {
		Driver game = new Driver().toPlainMenu();
		buy(game, 60, 621);
		assertTrue(game.until(() -> game.dialogText().contains(VIDEO), 10));
		game.pause(); // the process dies with the video offer open
		Driver next = new Driver().start();
		assertTrue(next.until(() -> next.drew(FAILED), 1500));
		assertFalse(lastPay(next).contains("payId"));
	}

	@Test
	public void j6AdsLoadAtStartAndTheInterstitialShowsOnPauseThenReloads() throws Exception {
		Driver game = new Driver().toMainMenu();
		assertTrue(SdkProxy.isInterstitialAdLoaded(game.activity));
		assertTrue(Ads.isBannerAdLoaded(game.activity));
		android.view.View banner = game.activity.findViewById(game.activity.getResources().getIdentifier("ad_container", "id", game.activity.getPackageName()));
		assertEquals(android.view.View.VISIBLE, ((android.view.View) banner.getParent()).getVisibility());
		java.lang.reflect.Field ad = Ads.class.getDeclaredField("interstitialAd");
		ad.setAccessible(true);
		Object first = ad.get(null);
		game.pause(); // an action is pending on the main menu: the interstitial shows, closes and reloads
		assertNotSame(first, ad.get(null));
		assertTrue(SdkProxy.isInterstitialAdLoaded(game.activity));
		game.resume();
	}
}
