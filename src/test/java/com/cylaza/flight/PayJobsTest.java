/*
 * Drives the pay and ad flows through the running game: it taps the points that open a pay dialog,
 * presses its "501" button and switches the game centre SDK between answering unpaid and paid.
 * Results are read from GameState counts, the "last_pay" preferences that hold an order while it
 * awaits its answer, the bytes of the g_game_0 save and the drawn text. The answer is static in
 * the SDK, so the @After puts it back to unpaid and every test starts unpaid unless it sets paid.
 * buy and bought share the open, wait, tap sequence; popups and stories tap through text overlays
 * on the way.
 */
package com.cylaza.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import com.cylaza.flight.core.GameStorage;
import com.cylaza.flight.core.RewardManager;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.menu.PlaneSelectScreen;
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
	/**
	 * FAILED is drawn when a purchase fails; VIDEO is the dialogText line the unpaid limited gift
	 * shows.
	 */
	static final String FAILED = "购买失败！", VIDEO = "message: 观看视频、重新获取奖励？";

	@After
	public void answerUnpaidAgain() {
		GameCenterSDK.answerPaidForTest(false);
	}

	static SharedPreferences lastPay(Driver game) {
		// Mode 0 is Context.MODE_PRIVATE; j7 shows this file holding payId and payIndex while an
		// order is pending.
		return game.activity.getSharedPreferences("last_pay", 0);
	}

	static byte[] save(Driver game) throws Exception {
		// Walks the whole data dir for a path whose last element is g_game_0; with none yet an
		// empty array is returned, so the comparison at the end of j8 still works.
		java.util.Optional<java.nio.file.Path> f = Files.walk(game.activity.getDataDir().toPath()).filter(p -> p.endsWith("g_game_0")).findFirst();
		return f.isPresent() ? Files.readAllBytes(f.get()) : new byte[0];
	}

	/** Opens the pay dialog from a tap at (x, y) and presses its pay button. */
	static void buy(Driver game, float x, float y) {
		game.tap(x, y);
		// On a timeout the frame's draw list is printed before the assertion fails, to show what
		// was on screen.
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
		// Unpaid: no bombs granted and no pending order left behind.
		assertEquals(bombs, GameState.getBombs());
		assertFalse(lastPay(game).contains("payId"));

		GameCenterSDK.answerPaidForTest(true);
		// Taken before the paid purchase so that a changed save afterwards proves the grant was
		// written.
		byte[] before = save(game);
		buy(game, 240, 400);
		assertTrue(game.until(() -> GameState.getBombs() == bombs + 25, 2));
		// 60 more frames, then the count is checked again to show the 25 bombs were granted once,
		// not on every frame.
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
		// Confirming the video offer must close it without a reward: failed text, the order
		// cleared, the score unchanged.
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
		// pause stands for the kill; the next Driver has to read last_pay on its own start and
		// settle the order, waiting up to 1500 for the failed text.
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
		// The banner's container, not the banner view, carries the visibility.
		assertEquals(android.view.View.VISIBLE, ((android.view.View) banner.getParent()).getVisibility());
		// Reflection on Ads' private static field lets the test compare the ad object before and
		// after the pause.
		java.lang.reflect.Field ad = Ads.class.getDeclaredField("interstitialAd");
		ad.setAccessible(true);
		Object first = ad.get(null);
		game.pause(); // an action is pending on the main menu: the interstitial shows, closes and reloads
		// A different object shows the ad was loaded again after it showed.
		assertNotSame(first, ad.get(null));
		assertTrue(SdkProxy.isInterstitialAdLoaded(game.activity));
		game.resume();
	}

	/** Taps through the lessons' text popups. */
	static void popups(Driver game) {
		// At most 10 popups, each waited for up to 60, so a popup that never goes away cannot hang
		// the test.
		for (int i = 0; i < 10 && game.until(() -> game.drew("003-2"), 60); i++) {
			game.tap(240, 400);
			game.frames(60);
		}
	}

	/** Taps through the stories told in the game, which pause it. */
	static void stories(Driver game) {
		for (int i = 0; i < 5 && game.until(() -> game.drew("003"), 30); i++) {
			game.tap(240, 400);
			game.frames(30);
		}
	}

	static void dump(Driver game, String what) {
		System.out.println("=== " + what + " pa=" + GameMain.pendingAction + " bombs=" + GameState.getBombs() + " " + game.dialogText());
		game.frame().stream().filter(l -> !l.contains("x-0") && !l.contains("-0.0x")).forEach(System.out::println);
	}

	/** Buys through the pay dialog opened at (x, y); the game centre answers paid. */
	static void bought(Driver game, String place, Runnable open) {
		// Success is any rise in bombs within 5, since each place's pack may grant a different
		// amount.
		int bombs = GameState.getBombs();
		open.run();
		if (!game.until(() -> game.drew("501"), 60)) dump(game, place);
		assertTrue(place, game.drew("501"));
		game.frames(30);
		game.tapOn("501");
		assertTrue(place, game.until(() -> GameState.getBombs() > bombs, 5));
		game.frames(60);
	}

	@Test
	public void j28GiftPackFromEachPlaceThatOffersOne() {
		Driver game = new Driver().toPlainMenu();
		GameCenterSDK.answerPaidForTest(true);
		bought(game, "menu", () -> game.tap(60, 621));
		bought(game, "bulletin", () -> game.tap(240, 400));
		game.tapOn("311");
		// Each place is reached by tapping on and waiting for pendingAction to take that screen's
		// value (2, then 3, then 7).
		game.until(() -> GameMain.pendingAction == 2, 600);
		popups(game);
		bought(game, "plane screen box", () -> game.tap(240, 727));
		// At most four taps on the left arrow, so a list that never reaches index 0 cannot loop
		// forever.
		for (int i = 0; i < 4 && PlaneSelectScreen.selectedIndex != 0; i++) { // the free plane
			game.tap(55, 285);
			game.frames(30);
		}
		game.tapOn("411");
		game.until(() -> GameMain.pendingAction == 3, 600);
		popups(game);
		bought(game, "rank screen box", () -> game.tap(230, 754));
		game.tapOn("c32up");
		game.until(() -> GameMain.pendingAction == 7, 900);
		game.frames(120);
		stories(game);
		bought(game, "HUD", () -> game.tap(65, 690));
		stories(game);
		// The back key opens the pause panel, where "007" opens the last pay dialog.
		game.key(KeyEvent.KEYCODE_BACK);
		game.frames(30);
		bought(game, "pause panel", () -> game.tapOn("007"));
	}

	@Test
	public void j19UnlockAPlaneByPaying() {
		Driver game = new Driver().toPlainMenu();
		// Clearing stage 1 and saving slot 0 is what lets the plane screen offer the next plane.
		GameState.nextStage(); // stage 1 cleared and saved, as the campaign does
		GameStorage.saveGame(0, null);
		game.tapOn("311");
		game.until(() -> GameMain.pendingAction == 2, 600);
		popups(game);
		game.tap(425, 285); // the next plane, 迅影号: open since stage 1, not yet to be had while the upgrades are below level 2
		game.frames(30);
		// If tapping the plane did not bring up its card, tapping "411" is tried to bring it up.
		if (!game.drew("anniu_kq")) game.tapOn("411");
		assertTrue("open-early card", game.until(() -> game.drew("anniu_kq"), 60));
		game.frames(30);
		game.tapOn("anniu_kq");
		// Unpaid first: the failed text shows and reward 21 stays unclaimed; then paid, the same
		// card claims it.
		assertTrue(game.until(() -> game.drew(FAILED), 10));
		assertFalse(RewardManager.isClaimed(21));
		popups(game);
		GameCenterSDK.answerPaidForTest(true);
		game.tapOn("411");
		assertTrue(game.until(() -> game.drew("anniu_kq"), 60));
		game.frames(30);
		game.tapOn("anniu_kq");
		assertTrue(game.until(() -> RewardManager.isClaimed(21), 5));
		game.frames(30);
		assertTrue(game.drew("成功获得迅影号!")); // the confirmation
	}
}
