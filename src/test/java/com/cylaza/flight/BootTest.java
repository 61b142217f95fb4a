/*
 * Boots the game as a first-run player and checks each screen in order: the loading tips, the
 * opening story skipped with two taps, then the main menu.
 */
package com.cylaza.flight;

import static org.junit.Assert.assertTrue;

import com.cylaza.flight.menu.MenuScreen2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Driver.SCREEN)
public class BootTest {

	@Test
	public void firstRunLoadsThenShowsTheStoryThenTheMainMenu() {
		MenuScreen2.showOpeningCg = true; // a first run: no save, so the flag keeps its default (other tests may have run before)
		Driver game = new Driver().start();
		assertTrue("loading screen", game.until(() -> game.frame().stream().anyMatch(l -> l.startsWith("tips")), 120));
		assertTrue("opening story", game.until(() -> game.drew("skip"), 1500));
		game.tapOn("skip");
		game.frames(30);
		game.tapOn("skip");
		// A pendingAction of 1 marks the main menu, the same value Driver.toMainMenu waits for.
		assertTrue("main menu", game.until(() -> GameMain.pendingAction == 1, 300));
		assertTrue(game.until(() -> game.drew("gb"), 120));
	}
}
