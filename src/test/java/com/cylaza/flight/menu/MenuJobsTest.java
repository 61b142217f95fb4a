package com.cylaza.flight.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.cylaza.flight.Driver;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.core.GameAssets;
import com.cylaza.flight.core.GameStorage;
import com.cylaza.flight.data.Achievement;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.data.GameText;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.ingame.StageManager;
import com.cylaza.redeem.server.ExcodeServer;
import com.myapp.sdkproxy.SdkProxy;
import com.sun.net.httpserver.HttpServer;
import java.net.BindException;
import java.nio.file.Paths;
import java.util.Calendar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The main-menu jobs, from the start, as a player taps them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Driver.SCREEN)
public class MenuJobsTest {
	static final int BACK = KeyEvent.KEYCODE_BACK, MENU = KeyEvent.KEYCODE_MENU;

	/** A new install in a new process: what the menu's statics hold before a save is read. */
	@Before
	public void newProcess() {
		// A new process starts these statics at their field values. The tests set them back
		// because earlier tests in the same JVM change them.
		GameMain.setPendingAction(-1);
		MenuScreen2.dailyGiftShown = false;
		// The start date and day streak are as a new install holds them before the daily gift's
		// save is read.
		MenuScreen2.startYear = 2014;
		MenuScreen2.startMonth = 2;
		MenuScreen2.startDay = 17;
		MenuScreen2.dayStreak = 0;
		for (int i = 0; i < GameState.getItemCount(); i++) GameState.setUnlocked(i, false);
		GameState.setLevel(1);
	}

	@After
	public void clock() {
		// Tests that move MenuScreen2.calendar get the real clock back after them.
		MenuScreen2.calendar = Calendar.getInstance();
	}

	static boolean shows(String name) {
		// A draw counts only if it has width or text and an alpha above 0, so a faded-out or empty
		// draw does not count as shown.
		for (SpriteBatch.Draw d : SpriteBatch.lastFrame()) if ((name.equals(d.name) || name.equals(d.text)) && (d.width > 0 || d.text != null) && d.a > 0) return true;
		return false;
	}

	/** Boots to the main menu and clears what a new player meets first: the daily gift, its text, the Boss-mode lesson. */
	static Driver menu() {
		Driver g = new Driver().toMainMenu();
		// Each round of 90 frames clears one popup. The loop stops at the first round with none,
		// after 8 at most.
		for (int i = 0; i < 8; i++) {
			g.frames(90);
			if (shows("014")) g.tap(240, 400);
			else if (shows("31")) g.tapOn("31");
			else if (g.frame().stream().anyMatch(l -> l.startsWith("shape:rect:Filled -480.0,-200.0"))) {
				// A filled rect at -480,-200 marks the Boss-mode lesson. Following it leads to
				// Boss mode (4), and back returns to the menu (1).
				g.tap(399, 724);
				assertTrue(g.until(() -> GameMain.pendingAction == 4, 400));
				g.key(BACK);
				assertTrue(g.until(() -> GameMain.pendingAction == 1, 400));
			} else break;
		}
		return g;
	}

	@Test
	public void j2SwitchesFromTheAppInfoSetTheMenuFlags() {
		// With exchange set to "n", the redeem button is hidden. The finally block sets it back to
		// "y" for the other tests.
		SdkProxy.setAppInfo("exchange", "n");
		try {
			Driver g = menu();
			assertFalse(GameMain.exchangeEnabled);
			assertFalse("no redeem button", g.drew("392"));
			// the rest as myapp_info has them
			assertTrue(GameMain.isPauseBuy && GameMain.isPushGift && GameMain.isNewGift);
			assertFalse(GameMain.isAa || GameMain.isAa2 || GameMain.isPushVip || GameMain.isTelecom);
		} finally {
			SdkProxy.setAppInfo("exchange", "y");
		}
	}

	@Test
	public void j4BackGoesWhereGameMainRoutesIt() {
		Driver g = menu();
		// The menu key on the main menu neither asks to exit nor leaves the menu.
		g.key(MENU);
		g.frames(30);
		assertEquals(1, GameMain.pendingAction);
		assertFalse(g.dialogText().contains("message: 确定退出游戏？"));
		g.tapOn("361");
		assertTrue("achievements", g.until(() -> GameMain.pendingAction == 0, 300));
		g.key(BACK);
		assertTrue(g.until(() -> GameMain.pendingAction == 1, 300));
		g.frames(90);
		g.tapOn("311");
		assertTrue("planes", g.until(() -> GameMain.pendingAction == 2, 400));
		g.frames(90);
		while (shows("014")) {
			g.tap(240, 400);
			g.frames(90);
		}
		g.tapOn("411");
		assertTrue("stages", g.until(() -> GameMain.pendingAction == 3, 400));
		g.key(BACK);
		assertTrue(g.until(() -> GameMain.pendingAction == 2, 400));
		g.frames(90);
		g.key(BACK);
		assertTrue(g.until(() -> GameMain.pendingAction == 1, 400));
		g.frames(90);
		while (shows("014")) { // level 6 after the plane preview: "Boss challenge unlocked"
			g.tap(240, 400);
			g.frames(90);
		}
		g.tapOn("331");
		assertTrue("boss levels", g.until(() -> GameMain.pendingAction == 4, 400));
		g.key(BACK);
		assertTrue(g.until(() -> GameMain.pendingAction == 1, 400));
		g.frames(90);
		g.tapOn("321");
		assertTrue("upgrades", g.until(() -> GameMain.pendingAction == 6, 400));
		g.key(BACK); // not before the result screen's lesson (teach 7) is done
		g.frames(60);
		assertEquals(6, GameMain.pendingAction);
	}

	@Test
	public void j5BackOnTheMenuAsksAndExitsOnlyOnConfirm() {
		Driver g = menu();
		g.key(BACK);
		g.frames(5);
		assertTrue(g.dialogText().toString(), g.dialogText().contains("message: 确定退出游戏？"));
		g.press("取消");
		g.frames(60);
		assertNull(g.dialog());
		assertFalse(g.activity.isFinishing());
		assertEquals(1, GameMain.pendingAction);
		g.key(BACK);
		g.frames(5);
		g.press("退出");
		g.frames(60);
		assertTrue(g.activity.isFinishing());
	}

	@Test
	public void j10RedeemACodeFromTheMenuButton() throws Exception {
		HttpServer server = null;
		// The port is shared with other runs, so binding is retried once a second. After about two
		// minutes the bind error is thrown.
		for (int i = 0; server == null; i++) {
			try {
				server = ExcodeServer.start(Integer.getInteger("http.proxyPort"), Paths.get(ExcodeServer.CODES));
			} catch (BindException e) { // another run holds the port: wait for it
				if (i > 120) throw e;
				Thread.sleep(1000);
			}
		}
		try {
			Driver g = menu();
			int bombs = GameState.getBombs(), shields = GameState.getShields();
			assertTrue(g.tapOn("392"));
			g.frames(5);
			assertTrue(g.type("ABC"));
			// "ABC" has fewer than 8 characters, so it is refused before any request is made.
			g.press("1");
			assertEquals("请输入8位的兑换码", ShadowToast.getTextOfLatestToast());
			g.type("FLY2GIFT");
			g.press("1");
			String done = "兑换新手礼包成功！恭喜获得必杀X2，护盾X2。";
			// The answer comes over HTTP. The test polls for up to 100 × 50 ms, running a frame
			// each time so the game can take the answer.
			for (int i = 0; i < 100 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
				Thread.sleep(50);
				g.frames(1);
			}
			assertEquals(done, ShadowToast.getTextOfLatestToast());
			Thread.sleep(300);
			assertEquals(bombs + 2, GameState.getBombs());
			assertEquals(shields + 2, GameState.getShields());
			// Bombs are zeroed and then reloaded from slot 0, which proves the redeemed items were
			// saved.
			GameState.setBombs(0);
			GameStorage.loadGame(0, null);
			assertEquals("saved", bombs + 2, GameState.getBombs());
		} finally {
			// The server is stopped so the next run can bind the port.
			server.stop(0);
		}
	}

	@Test
	public void j11ChannelGiftOnceOnly() {
		Driver g = menu();
		// it pops up when the daily gift closes; the top-right button opens it too
		if (g.dialog() == null) g.tapOn("gb");
		// The gift is 20000 gems, 2 bombs and 2 shields. Afterwards, tapping gb again opens no
		// dialog.
		assertTrue(g.dialogText().contains("image (press to tap it)"));
		int score = GameState.getScore(), bombs = GameState.getBombs(), shields = GameState.getShields();
		g.press("1");
		g.frames(5);
		assertNull(g.dialog());
		assertEquals("恭喜获得特权礼包！", ShadowToast.getTextOfLatestToast());
		assertEquals(score + 20000, GameState.getScore());
		assertEquals(bombs + 2, GameState.getBombs());
		assertEquals(shields + 2, GameState.getShields());
		g.tapOn("gb");
		g.frames(5);
		assertNull("once only", g.dialog());
	}

	@Test
	public void j14MenuLessonsShowTheirTextAndLeadOn() {
		Driver g = new Driver().toMainMenu();
		g.frames(90);
		g.tapOn("31");
		g.frames(90);
		g.tap(240, 400);
		g.frames(120);
		assertTrue(shows(GameText.teach15.getText()));
		g.tap(240, 400);
		g.frames(90);
		assertTrue("the hint glows where it leads", g.frame().stream().anyMatch(l -> l.startsWith("particle:dot 395.0,720.0")));
		g.tap(399, 724);
		assertTrue("Boss mode", g.until(() -> GameMain.pendingAction == 4, 400));
		g.key(BACK);
		assertTrue(g.until(() -> GameMain.pendingAction == 1, 400));
		g.frames(90);
		g.tapOn("311");
		assertTrue(g.until(() -> GameMain.pendingAction == 2, 400));
		g.frames(120);
		assertTrue(shows(GameText.teach3.getText()));
		g.tap(240, 400);
		g.frames(120);
		assertTrue(shows("目前只研制成天空号，"));
		g.tap(240, 400);
		g.frames(90);
		assertFalse(shows("014"));
	}

	@Test
	public void j14j18APlaneUnlockedByClearingStage1ShowsItsLessonAndStaysUnlocked() {
		Driver g = menu();
		GameStorage.saveGame(1, null); // this player, read back at the end for the other tests (a slot the game leaves alone)
		while (GameState.getStage() < 2) GameState.nextStage(); // stage 1 cleared
		GameState.setUnlocked(1, true); // the plane screen's first lesson, read on the way to stage 1
		GameStorage.saveGame(0, null); // as the stage's end saves it
		g.tapOn("311");
		assertTrue(g.until(() -> GameMain.pendingAction == 2, 400));
		g.frames(120);
		assertTrue(shows("迅影号已研制成功！"));
		assertFalse(PlaneSelectScreen.locked[1]);
		g.tap(240, 400);
		g.frames(60);
		// a new process starts with the plane locked until it reads the save
		PlaneSelectScreen.locked[1] = true;
		MenuScreen2.dailyGiftShown = false;
		GameMain.setPendingAction(-1);
		// Reaching the main menu (1) means the save has been read.
		new Driver().start().until(() -> GameMain.pendingAction == 1, 1500);
		assertFalse("saved", PlaneSelectScreen.locked[1]);
		// Puts back the player kept in slot 1 at the start.
		GameStorage.loadGame(1, null);
	}

	@Test
	public void j18PlanesEarnedByEarlierStagesAreOpenAtALaterOne() {
		Driver g = menu();
		GameStorage.saveGame(1, null); // this player, read back at the end for the other tests
		while (GameState.getStage() < 8) GameState.nextStage(); // stages 1 to 7 cleared
		PlaneSelectScreen.locked[1] = PlaneSelectScreen.locked[2] = true; // as saved before they were earned
		GameStorage.saveGame(0, null);
		g.tapOn("311");
		assertTrue(g.until(() -> GameMain.pendingAction == 2, 400));
		assertFalse(PlaneSelectScreen.locked[1]);
		assertFalse(PlaneSelectScreen.locked[2]);
		assertTrue(PlaneSelectScreen.locked[3]);
		GameStorage.loadGame(1, null);
	}

	@Test
	public void j20TheStageMapShowsEachRankOnItsNodeAndTheStagesTiles() {
		Driver g = menu();
		GameStorage.saveGame(1, null); // this player, read back at the end for the other tests
		while (GameState.getStage() < 5) GameState.nextStage(); // stages 1 to 4 cleared
		GameState.setUnlocked(1, true); // the plane screen's lessons as read
		GameState.setUnlocked(6, true);
		GameStorage.saveGame(0, null); // as the stage's end saves it
		g.tapOn("311");
		assertTrue(g.until(() -> GameMain.pendingAction == 2, 400));
		g.frames(90);
		g.tapOn("411");
		assertTrue(g.until(() -> GameMain.pendingAction == 3, 400));
		g.frames(120);
		// The rank must be centred on its node within half a pixel in both directions.
		SpriteBatch.Draw node = g.find("019"), rank = g.find("007"); // stage 4's node and its rank, cleared
		assertEquals(node.x + node.width / 2, rank.x + rank.width / 2, 0.5f);
		assertEquals(node.y + node.height / 2, rank.y + rank.height / 2, 0.5f);
		assertEquals("stage 5: 4, 3 and 4 tiles in its three rows", 11, g.count("048"));
		GameStorage.loadGame(1, null);
	}

	@Test
	public void j22WithAchievement3AnyDifficultyCanBePicked() {
		GameState.setLevelStars(0, 0); // no star won on level 1
		Driver g = menu();
		Achievement.get(3).setUnlocked(true);
		try {
			g.tapOn("331");
			assertTrue("boss levels", g.until(() -> GameMain.pendingAction == 4 && g.drew("c42up"), 600));
			g.frames(60);
			g.tapOn("016"); // level 1
			g.frames(30);
			assertEquals("level 1: 2, 3 and 2 tiles in its three rows", 7, g.count("048"));
			g.tapOn("c32up");
			g.frames(30);
			SpriteBatch.Draw hard = g.find("045");
			g.tap(hard.x + hard.width / 2, hard.y + 10); // below its lock mark, a 96x56 stand-in image here
			assertTrue("plane screen", g.until(() -> GameMain.pendingAction == 2, 900));
			// The hard choice gives difficulty 2 with no star won on level 1, because achievement
			// 3 is unlocked.
			assertEquals(2, StageManager.getDifficulty());
		} finally {
			Achievement.get(3).setUnlocked(false);
		}
	}

	/** The end of a cleared campaign stage, as StageManager leads from it to the result screen (flying one is CampaignTest's part). */
	static void stageCleared(Driver g) {
		// This goes straight to the result screen. pendingAction 8 together with c6 drawn shows it
		// has opened.
		MenuScreen.animated = true;
		MenuScreen2.instance.setScreen(GameMain.createResultScreen());
		assertTrue("result screen", g.until(() -> GameMain.pendingAction == 8 && shows("c6"), 300));
		g.frames(60);
	}

	@Test
	public void j31j13TheEndingFollowsTheLastStagesResultOnlyOnce() {
		Driver g = menu();
		GameStorage.saveGame(1, null); // this player, read back at the end for the other tests
		while (GameState.getStage() < 13) GameState.nextStage(); // stage 12 cleared
		GameState.setUnlocked(7, true); // the result screen's lesson as learnt
		stageCleared(g);
		g.tapOn("007");
		assertTrue("the ending", g.until(() -> shows("skip"), 400));
		g.tapOn("skip");
		assertTrue("main menu", g.until(() -> GameMain.pendingAction == 1, 400));
		g.frames(60);
		// Clearing the last stage again in the same run must go back to the menu without the
		// ending.
		stageCleared(g); // a stage played again in the same run
		g.tapOn("007");
		// The wait ends as soon as either shows, so a second ending would be caught.
		assertTrue("main menu", g.until(() -> GameMain.pendingAction == 1 || shows("skip"), 400));
		assertFalse("no ending again", shows("skip"));
		GameStorage.loadGame(1, null);
	}

	@Test
	public void j16DailyGiftFollowsTheSavedDate() {
		// The first boot runs on yesterday's date, so the real date on the next boot counts as the
		// following day.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		MenuScreen2.calendar = yesterday;
		Driver g = new Driver().toMainMenu();
		g.frames(90);
		// The frame's y marks the day: 140 for day 1 and 217 for day 2, 77 apart.
		assertTrue("today's frame on day 1", shows("k") && g.frame().stream().anyMatch(l -> l.startsWith("k 43.0,140.0")));
		int score = GameState.getScore(), bombs = GameState.getBombs(), shields = GameState.getShields();
		g.tapOn("31");
		g.frames(120);
		assertTrue(shows("恭喜你获得宝石X500"));
		assertEquals(score + 500, GameState.getScore());
		// the next day, a new process reads the save
		MenuScreen2.calendar = Calendar.getInstance();
		MenuScreen2.dailyGiftShown = false;
		GameMain.setPendingAction(-1);
		g = new Driver().toMainMenu();
		g.frames(90);
		assertEquals(1, MenuScreen2.dayStreak);
		assertTrue("day 1 ticked, day 2 framed", shows("r") && g.frame().stream().anyMatch(l -> l.startsWith("k 43.0,217.0")));
		g.tapOn("31");
		g.frames(120);
		assertTrue(shows(GameText.gift2.getText()));
		assertEquals(bombs + 1, GameState.getBombs());
		assertEquals(shields + 1, GameState.getShields());
		// the same day again: no gift
		MenuScreen2.dailyGiftShown = false;
		GameMain.setPendingAction(-1);
		g = new Driver().toMainMenu();
		g.frames(90);
		assertFalse(shows("31"));
	}

	@Test
	public void j32SoundOffOnTheMenuIsKeptAndThePausePanelTurnsItOn() {
		Driver g = menu();
		assertTrue(shows("3421"));
		g.tapOn("3421");
		g.frames(5);
		assertTrue("muted", GameState.isMuted());
		assertTrue("the button shows mute at once", shows("3411"));
		assertFalse(GameAssets.getMusic("bgm_menu.ogg").isPlaying());
		GameState.setMuted(false); // a new process starts with sound on until the save is read
		MenuScreen2.dailyGiftShown = false;
		GameMain.setPendingAction(-1);
		g = new Driver().toMainMenu();
		g.frames(90);
		assertTrue("kept", GameState.isMuted());
		assertTrue(shows("3411"));
		// into a stage: plane, stage, start
		g.tapOn("311");
		assertTrue(g.until(() -> GameMain.pendingAction == 2, 400));
		g.frames(90);
		while (shows("014")) {
			g.tap(240, 400);
			g.frames(90);
		}
		g.tapOn("411");
		assertTrue(g.until(() -> GameMain.pendingAction == 3, 400));
		g.frames(90);
		g.tapOn("c32up");
		assertTrue("in game", g.until(() -> GameMain.pendingAction == 7, 1200));
		// The stage opens with a story that pauses GameScene. One tap closes it before back opens
		// the pause panel.
		assertTrue("the stage's story", g.until(() -> GameScene.isPaused(), 600));
		g.tap(240, 400);
		g.frames(30);
		g.key(BACK);
		g.frames(60);
		assertTrue("pause panel", shows("003"));
		g.tapOn("003");
		g.frames(5);
		assertFalse("sound on", GameState.isMuted());
	}

	@Test
	public void j33AboutPanelOpensAndCloses() {
		Driver g = menu();
		g.tapOn("351");
		g.frames(60);
		assertTrue(shows("about") && shows("020"));
		g.tapOn("006");
		g.frames(30);
		assertFalse(shows("about"));
	}
}
