package com.cylaza.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import com.cylaza.flight.core.GameStorage;
import com.cylaza.flight.core.RewardManager;
import com.cylaza.flight.data.Achievement;
import com.cylaza.flight.data.GameState;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.SnapshotArray;
import com.cylaza.flight.enemy.Boss;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.ingame.StageManager;
import com.nearme.game.sdk.GameCenterSDK;
import java.util.function.BooleanSupplier;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Boss mode from the main menu: J21 open it (free or paid), J22 pick a level and start, J41 beat the boss; J30 an achievement reached there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Driver.SCREEN)
public class BossModeJobsTest {
	/**
	 * Set by menu(); each test boots a new Driver.
	 */
	Driver game;

	@After
	public void unpaid() throws IOException {
		// Undoes the paid answer that j21 switches on, and any reward claimed, so the order of
		// tests does not matter.
		GameCenterSDK.answerPaidForTest(false);
		unclaimed();
		GameMain.setPendingAction(-1); // as in a new process, so the next boot waits for its own menu
	}

	/** No reward claimed yet: the game's own reader on an all-zero state. */
	static void unclaimed() throws IOException {
		RewardManager.readState(new DataInputStream(new ByteArrayInputStream(new byte[66])));
	}

	/** Boots to the main menu and closes what the menu shows first (daily gift, its note, tutorial texts). */
	Driver menu() {
		game = new Driver().toMainMenu();
		// tapOn reports whether it tapped, so "31" is closed at most once and "003-2" is tapped
		// until it is no longer drawn.
		if (game.tapOn("31")) game.frames(60);
		while (game.tapOn("003-2")) game.frames(60);
		// the channel's gift picture shows once: tapping it takes the gift
		if (game.dialog() != null) ((ViewGroup) game.dialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
		game.frames(1);
		return game;
	}

	boolean onLevelMap() {
		// Both pendingAction 4 and the map's c42up button are needed; c42up later leads back to
		// the menu.
		return game.until(() -> GameMain.pendingAction == 4 && game.drew("c42up"), 600);
	}

	@Test
	public void j21BossButtonAsksPaymentUnlessFree() throws IOException {
		// a player who has cleared stage 1 and been to the plane screen, past the Boss-mode lesson, without its reward
		GameState.setLevel(2);
		while (GameState.getStage() < 2) GameState.nextStage();
		GameState.setUnlocked(15, true);
		unclaimed();
		menu();
		GameStorage.saveGame(1, null); // this player, read back at the end for the other tests (a slot the game leaves alone)
		GameState.nextStage(); // stage 2 cleared too: no longer new
		game.tapOn("331");
		assertTrue("payment asked", game.until(() -> game.drew("anniu_kq"), 60));
		game.frames(30);
		game.tapOn("anniu_kq");
		// the pay layer offers a reward video for a cheap item; the player declines it
		assertTrue(game.until(() -> game.dialog() != null, 60));
		game.press("取消");
		assertTrue("failure notice", game.until(() -> game.drew("购买失败！"), 60));
		game.frames(60);
		// A failed payment leaves the player on the main menu with reward 0 still unclaimed.
		assertEquals(1, GameMain.pendingAction);
		assertFalse(RewardManager.isClaimed(0));

		// From here every payment is answered as paid.
		GameCenterSDK.answerPaidForTest(true);
		int bombs = GameState.getBombs();
		game.tapOn("331");
		game.frames(30);
		game.tapOn("anniu_kq");
		assertTrue("paid: level map", onLevelMap());
		assertTrue(RewardManager.isClaimed(0));
		// Paying claims reward 0 and adds exactly 3 bombs.
		assertEquals(bombs + 3, GameState.getBombs());

		// once claimed it is free
		game.frames(60);
		game.tapOn("c42up");
		assertTrue(game.until(() -> GameMain.pendingAction == 1 && game.drew("331"), 600));
		game.frames(60);
		game.tapOn("331");
		// Once claimed, the payment button is not drawn again.
		assertFalse(game.drew("anniu_kq"));
		assertTrue("free: level map", onLevelMap());
		// Reading slot 1 back undoes the extra stage cleared after the save.
		GameStorage.loadGame(1, null);
	}

	boolean boss() {
		SnapshotArray enemies = GameScene.getEnemyGroup().getChildren();
		// True while any Boss is among the scene's enemies.
		for (int i = 0; i < enemies.size; i++) if (enemies.get(i) instanceof Boss) return true;
		return false;
	}

	/** Flies the plane under the first enemy drawn, a second at a time, until done. */
	boolean fight(BooleanSupplier done, int seconds) {
		// Each step lasts 60 frames and the loop stops early once done holds, so seconds is an
		// upper bound.
		for (int i = 0; i < seconds && !done.getAsBoolean(); i++) {
			SpriteBatch.Draw plane = null, enemy = null;
			for (SpriteBatch.Draw d : SpriteBatch.lastFrame()) {
				if ("p".equals(d.name)) plane = d;
				else if (enemy == null && ("e".equals(d.name) || "boss".equals(d.name))) enemy = d;
			}
			if (plane != null && enemy != null) {
				// The drag keeps the plane's height and moves it across to the enemy's centre.
				float y = plane.y + plane.height / 2;
				game.drag(plane.x + plane.width / 2, y, enemy.x + enemy.width / 2, y, 10);
			}
			game.frames(60);
		}
		return done.getAsBoolean();
	}

	/** A player who has cleared stage 1 opens Boss mode, unpaid: it is free for a player that new (the button or the lesson's hint over it). */
	void levelMap() {
		GameState.setLevelStars(0, 0); // no star won on level 1 yet
		GameState.setLevel(2);
		while (GameState.getStage() < 2) GameState.nextStage();
		GameState.setUnlocked(4, true); // the bomb and shield lessons, learnt in clearing stage 1
		GameState.setUnlocked(5, true);
		menu();
		// Unpaid: onLevelMap fails unless Boss mode is free for a player this new.
		game.tapOn("331");
		assertTrue(onLevelMap());
		game.frames(60);
	}

	/** From the level map: level 2 is locked, level 1 on normal is locked, level 1 on easy goes through plane select. */
	void toBossStage() {
		levelMap();
		game.tapOn("017"); // level 2: its campaign stage isn't cleared yet
		game.frames(30);
		game.tapOn("c32up");
		assertTrue(game.until(() -> game.drew("暂未解锁！"), 30));
		game.tapOn("016"); // level 1
		game.frames(30);
		game.tapOn("c32up");
		game.frames(30);
		game.tapOn("044"); // normal, before easy is won
		assertTrue(game.until(() -> game.drew("请完成上一个难度！"), 30));
		game.tapOn("043"); // easy
		// pendingAction 2 with "411" drawn marks the plane screen; tapping 411 starts the stage.
		assertTrue("plane screen", game.until(() -> GameMain.pendingAction == 2 && game.drew("411"), 900));
		game.frames(120);
		while (game.tapOn("003-2")) game.frames(60);
		game.tapOn("411");
		// Game mode 1, a player in the scene and pendingAction 7 together mean the boss stage is
		// running.
		assertTrue("boss stage", game.until(() -> StageManager.getGameMode() == 1 && GameScene.getPlayer() != null && GameMain.pendingAction == 7, 900));
	}

	@Test
	public void j22PickLevelAndDifficultyThenTheBossStageStarts() {
		toBossStage();
		// getSelectedLevel gives 1 for level 1, while getLevelStars takes 0 for the same level.
		assertEquals(1, GameState.getSelectedLevel());
		assertTrue("the boss", fight(this::boss, 40));
	}

	@Test
	public void j41BeatingTheBossSavesItsStarAndReturnsToTheMap() {
		toBossStage();
		int stars = GameState.getLevelStars(0);
		assertTrue("back on the level map", fight(() -> GameMain.pendingAction == 4, 120));
		// A win gives at least one star and never lowers a better score: 0 stars become 1, while 3
		// stay 3.
		assertEquals(Math.max(stars, 1), GameState.getLevelStars(0));
		assertTrue(game.until(() -> game.drew("043-0"), 120));
		// Zeroing the stars and then loading slot 0 shows the star was saved, not just held in
		// memory.
		GameState.setLevelStars(0, 0);
		GameStorage.loadGame(0, null);
		assertEquals("saved", Math.max(stars, 1), GameState.getLevelStars(0));
	}

	@Test
	public void j30AnAchievementReachedInPlayShowsInTheTopBar() {
		// Achievements 10, 11 and 12 unlock at 500, 1000 and 2000 kills, and the first one not yet
		// reached is picked. For example, 730 kills picks 11 and raises the count to 999.
		int next = GameState.getKillCount() < 500 ? 10 : GameState.getKillCount() < 1000 ? 11 : 12; // 500, 1000, 2000 kills
		while (GameState.getKillCount() < (next == 10 ? 499 : next == 11 ? 999 : 1999)) GameState.incKillCount(); // one kill short
		toBossStage();
		assertFalse(Achievement.get(next).isUnlocked());
		// A single kill in the boss stage should unlock it.
		assertTrue(fight(() -> Achievement.get(next).isUnlocked(), 40));
		assertTrue("top bar", game.until(() -> game.drew(Achievement.get(next).getName()), 60));
	}
}
