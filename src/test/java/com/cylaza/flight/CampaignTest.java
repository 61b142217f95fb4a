package com.cylaza.flight;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.SnapshotArray;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.data.GameText;
import com.cylaza.flight.enemy.Enemy;
import com.cylaza.flight.enemy.PlayerPlane;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.ingame.InGameMenu;
import com.cylaza.flight.menu.*;
import java.io.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The campaign jobs J13, J15, J17-J20, J31, J34-J41, each from the start as a person plays them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Driver.SCREEN)
public class CampaignTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own Driver and a lesson
	 * count that starts at 0.
	 */
	final Driver game = new Driver();
	/**
	 * Counts only the bomb and shield lessons followed in lesson(); j41 expects exactly 2.
	 */
	int lessons;
	/** A new player's progress, saved the game's way before the first test of the process. */
	static byte[] newPlayer;

	/** Each test starts as a new player (a test that clears a stage leaves the next stage reached), with the same random drops and moves on every run. */
	@Before
	public void newPlayer() throws Exception {
		// Seeded before the game starts so drops and enemy moves come out the same on every run.
		com.badlogic.gdx.math.MathUtils.random.setSeed(1);
		// A static flag outlives the test that set it, so it is cleared by reflection before each
		// test.
		java.lang.reflect.Field ending = MenuScreen.class.getDeclaredField("showIntro"); // set for the process by j13's result screen
		ending.setAccessible(true);
		ending.setBoolean(null, false);
		// The snapshot is taken once per process, from whatever GameState holds at the first
		// test's start; every later test loads it back.
		if (newPlayer == null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GameState.save(new DataOutputStream(bytes));
			newPlayer = bytes.toByteArray();
		} else GameState.load(new DataInputStream(new ByteArrayInputStream(newPlayer)));
	}

	/** To the main menu as a person goes: the gift, its note, the Boss-mode lesson (its hint opens Boss mode; BACK returns). */
	void toMenu() {
		game.toMainMenu();
		// Counts rounds in a row in which only the main menu showed; three such rounds end the
		// loop.
		int calm = 0;
		for (int i = 0; i < 30 && calm < 3; i++) {
			game.frames(60);
			boolean quiet = false;
			// Checked in this order, one action a round; whatever was handled makes the round not
			// quiet.
			if (game.drew("c2")) game.key(KeyEvent.KEYCODE_BACK);
			else if (game.frame().stream().anyMatch(l -> l.startsWith("shape:rect:Filled -480.0,-200.0"))) game.tap(399, 725);
			else if (game.drew("014")) game.tap(240, 400);
			else if (game.frame().stream().anyMatch(l -> l.startsWith("31 ") && !l.contains(" 0.0x0.0"))) game.tapOn("31");
			else quiet = game.drew("311");
			// Any popup handled resets the count, so a popup appearing late is still met before
			// the loop ends.
			calm = quiet ? calm + 1 : 0;
		}
		// Up to 30 rounds of 60 frames, about 29 s of game time, to get here.
		assertTrue("main menu", game.drew("311"));
	}

	/** Taps away the text box of a lesson or story when one shows. */
	void closeText() {
		// Returns without tapping when neither box shows within 90 frames, so callers may call it
		// for a box that may not come.
		if (!game.until(() -> game.drew("014") || game.drew("003"), 90)) return;
		game.frames(60);
		game.tap(240, 400);
		game.frames(30);
	}

	/** From the main menu: begin, the first plane, on to the stage map. */
	void toStageMap() {
		game.tapOn("311");
		assertTrue("plane select", game.until(() -> game.drew("411"), 400));
		// Plane select can show up to two text boxes, one after the other.
		closeText();
		closeText();
		game.tapOn("411");
		assertTrue("stage select", game.until(() -> game.drew("c32up"), 400));
		game.frames(60);
	}

	/** From the main menu, the stages before this one cleared (as each end saves it): its button on the stage map, and in the game. */
	void toReachedStage(int stage, String mapButton) {
		while (GameState.getStage() < stage) GameState.nextStage();
		com.cylaza.flight.core.GameStorage.saveGame(0, null);
		toStageMap();
		game.tapOn(mapButton);
		game.frames(30);
		game.tapOn("c32up");
		assertTrue("in game", game.until(() -> game.drew("13-2"), 600));
	}

	/** Begin, the first plane, the first stage: the stage runs and its opening story has been read. */
	void toStage() {
		toMenu();
		toStageMap();
		game.tapOn("c32up");
		assertTrue("in game", game.until(() -> game.drew("13-2"), 600));
		// Set only after the stage loads; j41 sets them back to false for its own run.
		GameState.setUnlocked(4, true); // the shield and bomb lessons as learnt (j41 takes them)
		GameState.setUnlocked(5, true);
		// The story counts only while the game is paused under it; a tap in the screen's middle
		// reads it away.
		assertTrue("opening story", game.until(() -> game.drew("003") && GameScene.isPaused(), 400));
		game.tap(240, 400);
		game.frames(90);
		assertFalse(GameScene.isPaused());
	}

	static PlayerPlane player() {
		return GameScene.getPlayer();
	}

	static Actor nearestEnemy() {
		Actor t = null;
		SnapshotArray es = GameScene.getEnemyGroup().getChildren();
		for (int i = 0; i < es.size; i++) {
			Actor e = (Actor) es.get(i);
			// The enemy with the greatest y wins; with no enemies the result is null.
			if (t == null || e.getY() > t.getY()) t = e;
		}
		return t;
	}

	/** Drags the plane under the nearest enemy, as a player lines up a shot (a drag moves it by dx x 680/480). */
	void aim() {
		Actor t = nearestEnemy();
		if (t == null) return;
		// A drag moves the plane 680/480 times as far, so the gap is scaled down: an enemy 68
		// units right needs a 48 px drag.
		float dx = (t.getX() - player().getX()) * 480f / 680f;
		// Gaps under 2 px are left alone.
		if (Math.abs(dx) > 2) game.drag(240, 500, 240 + dx, 500, 4);
	}

	/** Flies on, aiming, closing the shop that opens before a boss when there is no shield, until the condition holds. */
	boolean fly(java.util.function.BooleanSupplier until, int seconds) {
		// Checks about twice a game second: seconds*2 steps of 30 frames of 16 ms each.
		for (int i = 0; i < seconds * 2; i++) {
			if (until.getAsBoolean()) return true;
			if (game.drew("guanbi")) game.tapOn("guanbi");
			lesson();
			aim();
			game.frames(30);
		}
		// One last check after the final step.
		return until.getAsBoolean();
	}

	/** Reads a story line away (a tap), or follows a first-use lesson by tapping the button it points at. */
	void lesson() {
		// Acts only on a text box over a paused game.
		if (!game.drew("003") || !GameScene.isPaused()) return;
		boolean bomb = game.drew("点击左下图标，释放必杀。"), shield = game.drew("点击右下图标，释放护盾。");
		// Bomb lesson: the bottom-left button; shield lesson: the bottom-right one; any other
		// text: a tap in the middle.
		game.tap(bomb ? 33 : shield ? 448 : 240, bomb || shield ? 768 : 400);
		if (bomb || shield) lessons++;
		game.frames(10);
	}

	static com.cylaza.flight.entity.Entity shooter() {
		SnapshotArray es = GameScene.getEnemyGroup().getChildren();
		// The first enemy holding any shot pattern, or null.
		for (int i = 0; i < es.size; i++) if (((com.cylaza.flight.entity.Entity) es.get(i)).getShots().size > 0) return (com.cylaza.flight.entity.Entity) es.get(i);
		return null;
	}

	/** Flies into the shooters' bullets: shoots down the others, keeps clear of the shooters, and moves under a bullet as it comes near. */
	boolean meetBullets(java.util.function.BooleanSupplier until, int seconds) {
		// Four checks a game second, 15 frames each.
		for (int i = 0; i < seconds * 4; i++) {
			if (until.getAsBoolean()) return true;
			// The shop is closed only while the plane lives; once hp is 0 it is the shop the j40
			// tests wait for.
			if (game.drew("guanbi") && player().getHp() > 0) game.tapOn("guanbi");
			SnapshotArray bs = GameScene.getEnemyBulletGroup().getChildren();
			Actor b = null;
			// Keeps the last bullet in the list whose y lies between 480 and 580.
			for (int k = 0; k < bs.size; k++) if (((Actor) bs.get(k)).getY() > 480 && ((Actor) bs.get(k)).getY() < 580) b = (Actor) bs.get(k);
			// Moves into the bullet, not away, so the plane gets hit.
			if (b != null && player().getHp() > 0) game.drag(240, 500, 240 + (b.getX() - player().getX()) * 480f / 680f, 500, 2);
			else if (shooter() == null) aim();
			else if (Math.abs(shooter().getX() - player().getX()) < 60) game.drag(240, 500, 240 + (340 - player().getX()) * 480f / 680f, 500, 2);
			game.frames(15);
		}
		return until.getAsBoolean();
	}

	void tapLast(String name) {
		SpriteBatch.Draw last = null;
		// The last draw of that name, the one drawn over the others (the confirm panel's button,
		// not the one under it).
		for (SpriteBatch.Draw d : SpriteBatch.lastFrame()) if (name.equals(d.name)) last = d;
		assertNotNull(name, last);
		game.tap(last.x + last.width / 2, last.y + last.height / 2);
	}

	@Test
	public void j17j18j20_campaignStartsFromTheMenuWithThePlaneAndStagePicked() {
		toMenu();
		game.tapOn("311");
		assertTrue("plane select", game.until(() -> game.drew("411"), 400));
		closeText();
		closeText();
		// Taps the arrow by position; the driver screen is 480x800, so these are stage points.
		game.tap(445, 285); // right arrow: plane 2, not yet built
		game.frames(30);
		game.tapOn("411");
		game.frames(10);
		assertTrue("locked plane says so", game.drew("通过第四关并且所有强化等级达到2级"));
		assertTrue(game.drew("411"));
		game.tap(35, 285); // left arrow: back to plane 1
		game.frames(30);
		game.tapOn("411");
		assertTrue("stage select", game.until(() -> game.drew("c32up"), 400));
		game.frames(60);
		int reached = GameState.getStage();
		// Stage n's button is "01" + (5 + n): reached 1 gives "017", stage 2's button.
		game.tapOn("01" + (6 + reached)); // the next stage, still locked: no choice
		game.frames(10);
		// A locked stage leaves the selected rank at the one reached.
		assertEquals(reached, RankSelectScreen.selectedRank);
		game.tapOn("c32up");
		assertTrue("stage 1 loads and starts", game.until(() -> game.drew("13-2"), 600));
		assertTrue("its story", game.until(() -> game.drew("003") && GameScene.isPaused(), 400));
		game.tap(240, 400);
		assertTrue(game.until(() -> GameScene.getEnemyGroup().getChildren().size > 0, 900));
	}

	@Test
	public void j34_planeFollowsADragFiresAndFightsWavesThatShootAndDrop() {
		toStage();
		float x = player().getX();
		game.drag(240, 500, 170, 500, 5);
		// A 70 px drag moves the plane 70 * 680 / 480, about 99 units, to within 1.
		assertEquals("follows the drag", x - 70 * 680f / 480f, player().getX(), 1);
		assertTrue("fires on its own", game.until(() -> game.drew("b"), 60));
		int score = GameState.getScore(), kills = GameState.getKillCount();
		assertTrue("a wave comes", fly(() -> GameScene.getEnemyGroup().getChildren().size > 0, 10));
		assertTrue("shot down", fly(() -> GameState.getKillCount() > kills, 10));
		assertTrue("its crystals collected", fly(() -> GameState.getScore() > score, 5));
		assertTrue(fly(() -> shooter() != null, 30));
		// To stage x 640, near the right edge, away from the shooters.
		game.drag(240, 500, 240 + (640 - player().getX()) * 480f / 680f, 500, 4); // out of their way
		assertTrue("shooters fire their pattern", game.until(() -> GameScene.getEnemyBulletGroup().getChildren().size > 0, 600));
	}

	/** The stage rectangle (left, top, right, bottom) of an entity's box, from its corners as the game places them. */
	static float[] bounds(com.cylaza.flight.entity.Entity e, int[] box) {
		float[] c = com.cylaza.flight.data.GeometryUtil.fillBounds(e, box, new float[8]);
		// Two opposite corners, with min and max, give the rectangle however the box is flipped.
		return new float[] {Math.min(c[0], c[4]), Math.min(c[1], c[5]), Math.max(c[0], c[4]), Math.max(c[1], c[5])};
	}

	/** The plane's shots that overlap a box of an enemy they can hit. */
	static java.util.Set<Object> shotsInEnemies() {
		java.util.Set<Object> in = new java.util.HashSet<>();
		if (!player().isEnabled()) return in; // a plane that is not in play does not hit
		SnapshotArray ms = GameScene.getFriendlyBulletGroup().getChildren(), es = GameScene.getEnemyGroup().getChildren();
		for (int i = 0; i < ms.size; i++) {
			com.cylaza.flight.entity.Entity shot = (com.cylaza.flight.entity.Entity) ms.get(i);
			float[] s = bounds(shot, shot.getBoxes()[0]);
			for (int k = 0; k < es.size; k++) {
				Enemy e = (Enemy) es.get(k);
				if (!e.isBlocking() || e.isActive()) continue;
				for (int[] box : e.getBoxes()) {
					// Boxes with no width or height are skipped.
					if (box[2] <= 0 || box[3] <= 0) continue;
					float[] r = bounds(e, box);
					// Counts only an overlap of more than 2 units on both axes, so touching edges
					// do not count.
					if (Math.min(s[2], r[2]) - Math.max(s[0], r[0]) > 2 && Math.min(s[3], r[3]) - Math.max(s[1], r[1]) > 2) in.add(shot);
				}
			}
		}
		return in;
	}

	@Test
	public void j34b_shotsHitAnEnemyAsSoonAsTheyReachItsBox() {
		toStage();
		int kills = GameState.getKillCount();
		java.util.Set<Object> before = new java.util.HashSet<>();
		int through = 0;
		// Up to 900 frames, or until three kills.
		for (int f = 0; f < 900 && GameState.getKillCount() < kills + 3; f++) {
			Actor t = nearestEnemy();
			if (t != null && f % 10 == 0) { // the plane's stream 16 px right of the enemy's middle, within its side
				float dx = (t.getX() + 16 - player().getX()) * 480f / 680f;
				if (Math.abs(dx) > 1) game.drag(240, 500, 240 + dx, 500, 2);
			}
			game.frames(1);
			java.util.Set<Object> now = shotsInEnemies();
			// A shot still in an enemy's box a frame after it first was has flown on instead of
			// hitting.
			for (Object shot : now) if (before.contains(shot)) through++;
			before = now;
		}
		assertTrue("shot down", GameState.getKillCount() >= kills + 3);
		assertEquals("a shot in an enemy's box hits it, not flies on inside", 0, through);
		quit();
	}

	/** Quits the stage to the menu, so no drop of this run is left for the next test's plane. */
	void quit() {
		// The pause button at the top right, as in j38.
		game.tap(455, 30);
		game.frames(30);
		game.tapOn("002");
		game.frames(30);
		// Quitting asks first; the last "007" drawn is the confirm panel's.
		tapLast("007");
		assertTrue("main menu", game.until(() -> game.drew("311"), 400));
	}

	@Test
	public void j35_pickupsApplyWhenCollected() {
		toStage();
		assertTrue(fly(() -> nearestEnemy() != null, 10));
		int shields = GameState.getShields(), lives = GameState.getGems(), bombs = GameState.getBombs();
		for (int type = 1; type <= 5; type++) player().spawnRewardOf(type); // drops where the plane is, as its own loss leaves them
		// 240 frames for the plane to collect all five.
		game.frames(240);
		assertEquals(shields + 1, GameState.getShields());
		assertEquals(lives + 1, GameState.getGems());
		assertEquals(bombs + 1, GameState.getBombs());
		assertTrue("power up", GameState.getWeaponLevel() >= 3);
		quit();
	}

	@Test
	public void j36j37_bombAndShieldButtonsUseOneOrOpenTheShop() {
		toStage();
		GameState.setShields(0);
		GameState.setBombs(2);
		assertTrue(fly(() -> nearestEnemy() != null, 10));
		int bombs = GameState.getBombs();
		game.tap(30, 765); // the button's lower part: with no bombs the tip "026" (a 96x56 stand-in image) lies over its top

		game.frames(10);
		assertEquals(bombs - 1, GameState.getBombs());
		// Up to 300 frames for the bomb to clear every enemy.
		assertTrue("clears the screen", game.until(() -> GameScene.getEnemyGroup().getChildren().size == 0, 300));
		// Waits up to 600 frames for the running bomb to end before each tap.
		while (GameState.getBombs() > 0) {
			game.until(() -> !com.cylaza.flight.enemy.InsurancePlane.isBombActive(), 600);
			game.tap(30, 765);
		}
		game.until(() -> !com.cylaza.flight.enemy.InsurancePlane.isBombActive(), 600);
		// With bombs at 0 the tap opens the shop.
		game.tap(30, 765);
		game.frames(30);
		assertTrue("no bombs: shop", game.drew("shangcheng_bj") && GameScene.isPaused());
		game.tapOn("guanbi");
		game.frames(30);
		assertEquals(0, GameState.getShields());
		// The shield button, bottom right.
		game.tap(445, 750);
		game.frames(30);
		assertTrue("no shields: shop", game.drew("shangcheng_bj") && GameScene.isPaused());
		game.tapOn("guanbi");
		assertTrue("resumes", game.until(() -> !GameScene.isPaused(), 300));
		player().spawnRewardOf(3); // a shield pickup
		assertTrue(game.until(() -> GameState.getShields() == 1, 240));
		game.tap(445, 750);
		game.frames(10);
		assertEquals(0, GameState.getShields());
		// Using a shield does not pause the game.
		assertFalse(GameScene.isPaused());
	}

	@Test
	public void j38j39_pauseResumeAndQuitToTheMenu() {
		toStage();
		game.tap(455, 30);
		game.frames(30);
		assertTrue("pause panel", GameScene.isPaused() && game.drew("001"));
		game.tapOn("001");
		game.frames(60);
		assertTrue("countdown", GameScene.isPaused());
		assertTrue("resumed", game.until(() -> !GameScene.isPaused(), 300));
		game.key(KeyEvent.KEYCODE_BACK);
		game.frames(30);
		assertTrue("BACK pauses", GameScene.isPaused() && game.drew("002"));
		// The confirm panel draws more "007", so the count before the tap tells it apart.
		long n = game.count("007");
		game.tapOn("002");
		game.frames(30);
		assertTrue("asks first", game.count("007") > n);
		tapLast("006");
		game.frames(30);
		// After cancel the "007" count is back to what it was.
		assertTrue("cancel keeps the run", game.drew("002") && game.count("007") == n);
		game.tapOn("002");
		game.frames(30);
		tapLast("007");
		assertTrue("main menu", game.until(() -> game.drew("311"), 400));
	}

	@Test
	public void j40b_hitPlaneWithNoBombsRevivesBySpendingALife() {
		toStage();
		InGameMenu.mode = 0; // no revive yet in this process: a loss opens shop 4
		GameState.setShields(0);
		GameState.setBombs(0);
		GameState.setGems(1); // a life, as the daily gift or a life pickup gives
		assertTrue("hit: shop", meetBullets(() -> game.drew("shangcheng_bj") && player().getHp() <= 0, 90));
		assertTrue(GameScene.isPaused());
		game.tapOn("guanbi");
		assertTrue("revived", game.until(() -> player().getHp() > 0 && !GameScene.isPaused(), 300));
		assertEquals("a life spent", 0, GameState.getGems());
	}

	@Test
	public void j40a_hitPlaneWithNoBombsNorLivesFailsTheRun() {
		toStage();
		InGameMenu.mode = 0; // no revive yet in this process: a loss opens shop 4, whose close ends the run
		GameState.setShields(0);
		GameState.setBombs(0);
		GameState.setGems(0);
		assertTrue("hit: shop", meetBullets(() -> game.drew("shangcheng_bj") && player().getHp() <= 0, 90));
		game.tapOn("guanbi");
		game.frames(30);
		assertTrue("challenge failed", game.drew("挑战关卡失败"));
		game.tap(240, 400);
		assertTrue("main menu", game.until(() -> game.drew("311"), 400));
	}

	@Test
	public void j41j31j15_clearingAStageUnlocksTheNextAndShowsTheCountingResult() {
		toStage();
		GameState.setUnlocked(4, false); // a new player's first-use lessons
		GameState.setUnlocked(5, false);
		int reached = GameState.getStage();
		boolean[] story = new boolean[1];
		// The story flag is kept with |=, so a closing story seen at any check counts after it is
		// gone.
		assertTrue("cleared: the result screen", fly(() -> (story[0] |= game.drew("003") && GameScene.isPaused() && GameScene.getEnemyGroup().getChildren().size == 0) && GameState.getStage() > reached && game.drew("a1"), 240));
		assertTrue("closing story", story[0]);
		assertEquals("bomb and shield lessons followed", 2, lessons);
		assertEquals("next stage unlocked", reached + 1, GameState.getStage());
		// Counted 60 frames apart: more "002" draws mean more digits shown.
		long digits = game.count("002");
		game.frames(60);
		assertTrue("counts up", game.count("002") > digits);
		closeText(); // the upgrade lesson points at the upgrades
		game.tap(95, 750);
		assertTrue("upgrades", game.until(() -> !game.drew("c6") && UpgradeScreen.instance != null, 300));
		// Changing the stage in memory, then loading slot 0, shows the clear was saved.
		GameState.nextStage();
		com.cylaza.flight.core.GameStorage.loadGame(0, null);
		assertEquals("saved", reached + 1, GameState.getStage());
	}

	@Test
	public void j41j31b_resultScreenBackLeadsToTheMenu() {
		toStage();
		GameState.setUnlocked(7, true); // the upgrade lesson as learnt
		int reached = GameState.getStage();
		assertTrue("cleared: the result screen", fly(() -> GameState.getStage() > reached && game.drew("c6"), 240));
		game.frames(60);
		game.tapOn("007");
		assertTrue("main menu", game.until(() -> game.drew("311"), 400));
	}

	@Test
	public void j13_clearingTheLastStageLeadsFromTheResultToTheEndingStory() throws Exception {
		toMenu();
		GameState.setUnlocked(7, true); // the upgrade lesson as learnt
		// Stage 12's map button is "0117", as 5 + 12 gives.
		toReachedStage(12, "0117");
		assertTrue("cleared: the result screen", fly(() -> GameState.getStage() == 13 && game.drew("c6"), 300));
		game.frames(60);
		game.tapOn("007");
		// The third line of the ending text, drawn once the ending plays.
		assertTrue("the ending", game.until(() -> game.drew(GameText.cg3.getText().split("\n")[2]), 400));
		assertTrue(game.drew("skip"));
		game.tapOn("skip");
		assertTrue("main menu", game.until(() -> game.drew("311"), 400));
	}

	@Test
	public void j35b_stage2DropsPowerAndLivesAndItsEndingABombAShieldAndCrystals() {
		toMenu();
		com.cylaza.flight.core.GameStorage.saveGame(1, null); // this player, read back at the end for the other tests (a slot the game leaves alone)
		toReachedStage(2, "017");
		GameState.setUnlocked(4, true); // the shield and bomb lessons as learnt
		GameState.setUnlocked(5, true);
		int lives = GameState.getGems();
		assertTrue("the second wave's lives", fly(() -> GameState.getGems() > lives, 30));
		assertTrue("the shooters", fly(() -> shooter() != null, 30));
		int level = GameState.getWeaponLevel();
		boolean[] boss = {false};
		// At most 240 rounds of 15 frames, stopping once the weapon level rises.
		for (int i = 0; i < 240 && GameState.getWeaponLevel() == level; i++) { // they are shot down; the plane goes for a power-up they leave
			SpriteBatch.Draw p = null, pow = null;
			for (SpriteBatch.Draw d : SpriteBatch.lastFrame()) if ("p".equals(d.name)) p = d; else if ("pow".equals(d.name)) pow = d;
			// With no enemy left, drags from the plane's draw "p" to the pickup "pow".
			if (nearestEnemy() == null && p != null && pow != null) game.drag(p.x + p.width / 2, p.y + p.height / 2, pow.x + pow.width / 2, pow.y + pow.height / 2, 4);
			else aim();
			// Latched, so a boss seen once stays seen.
			boss[0] |= nearestEnemy() instanceof com.cylaza.flight.enemy.Boss;
			game.frames(15);
		}
		assertTrue("power up", GameState.getWeaponLevel() > level);
		assertFalse("before the boss", boss[0]);
		game.drag(240, 200, 240, 200 + 600 - player().getY(), 4); // and back down
		assertTrue("the boss shot down", fly(() -> (boss[0] |= nearestEnemy() instanceof com.cylaza.flight.enemy.Boss) && nearestEnemy() == null, 120));
		int bombs = GameState.getBombs(), shields = GameState.getShields(), score = GameState.getScore();
		assertTrue("the result", fly(() -> game.drew("c6"), 30));
		assertEquals("the ending's bomb", bombs + 1, GameState.getBombs());
		assertEquals("its shield", shields + 1, GameState.getShields());
		assertTrue("its crystals", GameState.getScore() > score);
		com.cylaza.flight.core.GameStorage.loadGame(1, null);
	}
}
