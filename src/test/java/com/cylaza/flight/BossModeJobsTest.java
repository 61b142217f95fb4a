package com.cylaza.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import com.cylaza.flight.core.RewardManager;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.menu.LevelSelectScreen;
import com.nearme.game.sdk.GameCenterSDK;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Boss mode from the main menu: J21 open it (free or paid), J22 pick a level and start, J41 beat the boss. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Driver.SCREEN)
public class BossModeJobsTest {
	Driver game;

	@After
	public void unpaid() {
		GameCenterSDK.answerPaidForTest(false);
	}

	/** Boots to the main menu and closes what the menu shows first (daily gift, its note, tutorial texts). */
	Driver menu() {
		game = new Driver().toMainMenu();
		if (game.tapOn("31")) game.frames(60);
		while (game.tapOn("003-2")) game.frames(60);
		// the channel's gift picture shows once: tapping it takes the gift
		if (game.dialog() != null) ((ViewGroup) game.dialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
		game.frames(1);
		return game;
	}

	boolean onLevelMap() {
		return game.until(() -> GameMain.pendingAction == 4 && game.drew("c42up"), 600);
	}

	@Test
	public void j21BossButtonAsksPaymentUnlessFree() {
		// a player who has cleared stage 1 and been to the plane screen, without the Boss-mode reward
		GameState.setLevel(2);
		while (GameState.isNewPlayer()) GameState.nextStage();
		menu();
		assertFalse(RewardManager.isClaimed(0));
		game.tapOn("331");
		assertTrue("payment asked", game.until(() -> game.drew("anniu_kq"), 60));
		game.frames(30);
		game.tapOn("anniu_kq");
		// the pay layer offers a reward video for a cheap item; the player declines it
		assertTrue(game.until(() -> game.dialog() != null, 60));
		game.press("取消");
		assertTrue("failure notice", game.until(() -> game.drew("购买失败！"), 60));
		game.frames(60);
		assertEquals(1, GameMain.pendingAction);
		assertFalse(RewardManager.isClaimed(0));

		GameCenterSDK.answerPaidForTest(true);
		int bombs = GameState.getBombs();
		game.tapOn("331");
		game.frames(30);
		game.tapOn("anniu_kq");
		assertTrue("paid: level map", onLevelMap());
		assertTrue(RewardManager.isClaimed(0));
		assertEquals(bombs + 3, GameState.getBombs());

		// once claimed it is free
		game.frames(60);
		game.tapOn("c42up");
		assertTrue(game.until(() -> GameMain.pendingAction == 1 && game.drew("331"), 600));
		game.frames(60);
		game.tapOn("331");

		assertFalse(game.drew("anniu_kq"));
		assertTrue("free: level map", onLevelMap());
	}
}
