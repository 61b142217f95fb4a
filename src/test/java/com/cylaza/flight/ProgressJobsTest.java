package com.cylaza.flight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cylaza.flight.core.GameStorage;
import com.cylaza.flight.data.Achievement;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.menu.MenuScreen2;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Achievements and saved progress from the main menu: J29 claim an achievement's reward, J3 progress survives a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Driver.SCREEN)
public class ProgressJobsTest {
	Driver game;

	/**
	 * The pending action is static, so it would otherwise carry from one test into the next boot.
	 */
	@After
	public void reset() {
		GameMain.setPendingAction(-1); // as in a new process, so the next boot waits for its own menu
	}

	/** Boots to the main menu and closes the daily gift, its note, the tutorial texts and the channel's gift picture. */
	Driver menu() {
		game = new Driver().toMainMenu();
		return closePopups();
	}

	Driver closePopups() {
		if (game.tapOn("31")) game.frames(60);
		while (game.tapOn("003-2")) game.frames(60);
		// Any dialog left over is closed by clicking the first child of its content view.
		if (game.dialog() != null) ((ViewGroup) game.dialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
		game.frames(1);
		return game;
	}

	@Test
	public void j29ClaimAFinishedAchievementsRewardOnce() {
		while (GameState.isNewPlayer()) GameState.nextStage(); // past the new player's Boss-mode hint
		menu(); // the channel's gift brings 20000 gems, which reaches achievement 14 ("10000 points")
		int pending = Achievement.countPending();
		assertTrue(pending > 0);
		game.tapOn("361");
		// pendingAction 0 is the achievement screen. Also waiting for 411 makes sure its list has
		// been drawn.
		assertTrue("achievement screen", game.until(() -> GameMain.pendingAction == 0 && game.drew("411"), 300));
		game.frames(60);
		SpriteBatch.Draw claim = null;
		for (int i = 0; i < 6 && claim == null; i++) { // scroll the list up until a claim button shows in its window
			SpriteBatch.Draw row = null; // drag a row of the list up by 200
			// The last "3" row between y 450 and 600 is used, and one must be there for the drag.
			for (SpriteBatch.Draw d : SpriteBatch.lastFrame()) if ("3".equals(d.name) && d.y > 450 && d.y < 600) row = d;
			game.drag(240, row.y + 30, 240, row.y - 170, 10);
			game.frames(60);
			// Only a button lying wholly between y 245 and 660 counts, so the tap lands inside the
			// list's window.
			for (SpriteBatch.Draw d : SpriteBatch.lastFrame()) if ("31".equals(d.name) && d.y > 245 && d.y + d.height < 660) claim = d;
		}
		assertTrue("a claim button", claim != null);
		int score = GameState.getScore();
		game.tap(claim.x + claim.width / 2, claim.y + claim.height / 2);
		assertTrue(game.until(() -> game.drew("获得宝石X10"), 30));
		assertEquals(score + 10, GameState.getScore());
		assertEquals(pending - 1, Achievement.countPending());
		// Neither tap may pay out again or change the pending count.
		game.tap(claim.x + claim.width / 2, claim.y + claim.height / 2); // claimed: only the mark is left
		game.tap(claim.x + claim.width / 2, claim.y + claim.height / 2 + 70); // the next row isn't reached yet
		game.frames(30);
		assertEquals(score + 10, GameState.getScore());
		assertEquals(pending - 1, Achievement.countPending());
		// The score is zeroed and then reloaded from slot 0, which proves the claim was saved.
		GameState.setScore(0);
		GameStorage.loadGame(0, null);
		assertEquals("saved", score + 10, GameState.getScore());
		assertEquals(pending - 1, Achievement.countPending());
	}

	@Test
	public void j3ProgressSurvivesARestartAndAMissingSaveKeepsTheDefaults() {
		while (GameState.isNewPlayer()) GameState.nextStage(); // past the new player's Boss-mode hint
		int bombs = GameState.getBombs(), stage = GameState.getStage();
		game = new Driver().toMainMenu(); // no save file yet: what the process holds stays
		assertEquals(bombs, GameState.getBombs());
		assertEquals(stage, GameState.getStage());
		closePopups(); // takes the daily gift and the channel's gift, which reaches achievement 14; each is saved
		// muted is the opposite of the current setting, so whichever button shows is tapped to
		// switch it.
		boolean muted = !GameState.isMuted();
		game.tapOn(muted ? "3421" : "3411"); // sound off (or on), saved
		game.frames(30);
		assertEquals(muted, GameState.isMuted());
		int gems = GameState.getScore(), streak = MenuScreen2.dayStreak;
		bombs = GameState.getBombs();
		int shields = GameState.getShields();
		assertTrue(Achievement.get(13).isUnlocked());
		// a new process starts from nothing but the saved files
		GameState.setScore(0);
		GameState.setBombs(0);
		GameState.setShields(0);
		GameState.setMuted(!muted);
		MenuScreen2.dayStreak = 0;
		Achievement.get(13).setUnlocked(false);
		GameMain.setPendingAction(-1);
		// Only reading slot 0 at boot can bring the values above back; 1500 frames allow reaching
		// the main menu.
		new Driver().start().until(() -> GameMain.pendingAction == 1, 1500);
		assertEquals(gems, GameState.getScore());
		assertEquals(bombs, GameState.getBombs());
		assertEquals(shields, GameState.getShields());
		assertEquals(muted, GameState.isMuted());
		assertEquals(streak, MenuScreen2.dayStreak);
		assertTrue(Achievement.get(13).isUnlocked());
		// The stage was never cleared, so this checks that the save leaves it as it was.
		assertEquals(stage, GameState.getStage());
	}
}
