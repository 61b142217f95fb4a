/*
 * Drives the game through a Driver from the main menu to the upgrade screen and the shop, buying
 * upgrades with coins or through the GameCenterSDK payment answer, then checks GameState,
 * UpgradeData and achievements. Most checks are repeated after reload, which blanks the in-memory
 * counters and reads the save, so a value passes only if it was written to storage. The SDK's paid
 * answer is static and is put back to declined after each test.
 */
package com.cylaza.flight.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylaza.flight.Driver;
import com.cylaza.flight.core.GameStorage;
import com.cylaza.flight.data.Achievement;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.data.UpgradeData;
import com.nearme.game.sdk.GameCenterSDK;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Upgrade and shop jobs (J23-J27), from the main menu's upgrade button as a person goes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Driver.SCREEN)
public class ShopTest {
	/**
	 * A new Driver for every test, since JUnit makes a fresh instance of the class for each test
	 * method.
	 */
	final Driver game = new Driver();

	/**
	 * Two tests switch payments to paid, so this resets the static answer and the next test again
	 * starts with payments declined.
	 */
	@After
	public void unpaid() {
		GameCenterSDK.answerPaidForTest(false);
	}

	/**
	 * Opens the upgrade screen with the upgrade lesson counted as done.
	 */
	void toUpgrade(int coins) {
		toUpgrade(coins, true);
	}

	/** Boots, closes the daily gift and its note as a player past the Boss-mode and Boss-challenge lessons (and the upgrade lesson, or not) with level 2, and opens the upgrade screen. */
	void toUpgrade(int coins, boolean upgradeLessonDone) {
		game.toMainMenu();
		GameState.setUnlocked(15, true);
		game.tapOn("31");
		game.frames(90);
		while (game.tapOn("003-2")) game.frames(60);
		GameState.setLevel(2);
		GameState.setUnlocked(8, upgradeLessonDone);
		GameState.setUnlocked(13, true);
		GameState.setScore(coins);
		game.tapOn("321");
		// Fails the test unless "2511" is drawn within the until limit of 200, then waits 60 more
		// frames so the screen settles before the first tap.
		assertTrue("upgrade screen", game.until(() -> game.drew("2511"), 200));
		game.frames(60);
	}

	boolean shows(String text) {
		// The text must appear between double quotes in a line of the drawn frame, so a label that
		// only contains it inside a longer string does not match.
		return game.frame().stream().anyMatch(l -> l.contains("\"" + text + "\""));
	}

	/** Taps and waits until the deferred grant or failure has been drawn. */
	void tapOn(String name) {
		// The name doubles as the failure message when nothing by that name could be tapped.
		assertTrue(name, game.tapOn(name));
		game.frames(30);
	}

	/** Reads the save back over what is in memory. */
	void reload() {
		// Each counter is set to -1 first, so a value that equals the expected one after loadGame
		// can only have come from the save.
		GameState.setScore(-1);
		GameState.setBombs(-1);
		GameState.setShields(-1);
		GameState.setGems(-1);
		GameStorage.loadGame(0, null);
	}

	@Test
	public void upgradeWithCoinsRaisesTheLevelAndSavesOrOpensTheShop() {
		toUpgrade(0);
		UpgradeData slot = UpgradeData.get(0);
		// cost is the price of the next level, read before buying; with 0 coins the buy button
		// opens the shop instead of upgrading.
		int level = slot.getLevel(), cost = slot.getValue(level);
		tapOn("2511");
		assertTrue("shop", game.drew("shangcheng_bj"));
		assertEquals(level, slot.getLevel());
		tapOn("guanbi");
		assertFalse(game.drew("shangcheng_bj"));

		// Exactly 7 coins over the price, so 7 must be left after the buy: a cost of 500 gives
		// 507, then 7.
		GameState.setScore(cost + 7);
		tapOn("2511");
		assertEquals(level + 1, slot.getLevel());
		assertEquals(7, GameState.getScore());
		// Repeats the level and coin checks against the save.
		reload();
		assertEquals(level + 1, slot.getLevel());
		assertEquals(7, GameState.getScore());
	}

	@Test
	public void upgradesBoughtThroughTheLessonsHintAndTheShieldSlotAreKeptPastThePlaneScreenAndARestart() {
		// With the upgrade lesson not done, its note and hints are on screen; 30000 coins pay for
		// both purchases below.
		toUpgrade(30000, false);
		UpgradeData slot = UpgradeData.get(1), shieldSlot = UpgradeData.get(4);
		int level = slot.getLevel(), cost = slot.getValue(level), shields = GameState.getShields();
		assertTrue(shows("升级战机，让火力更猛!"));
		game.tap(240, 400);
		game.frames(60);
		game.tap(131, 609); // the hint on the second upgrade
		game.frames(60);
		game.tap(264, 409); // the hint on its buy button
		game.frames(60);
		assertEquals(level + 1, slot.getLevel());
		// The purchase made through the lesson's hints charges the normal price of the next level.
		assertEquals(30000 - cost, GameState.getScore());
		tapOn("55"); // the fifth upgrade: each level bought gives a shield
		// The fifth slot's price is read before buying; coins is what must be left after both
		// purchases.
		int shieldLevel = shieldSlot.getLevel(), coins = 30000 - cost - shieldSlot.getValue(shieldLevel);
		tapOn("2511");
		assertTrue(shows("获得护盾X1"));
		tapOn("521");
		assertTrue(game.until(() -> game.drew("311"), 200));
		game.tapOn("311");
		assertTrue("plane select", game.until(() -> game.drew("411"), 400)); // it reads the save
		assertEquals(level + 1, slot.getLevel());
		assertEquals(shieldLevel + 1, shieldSlot.getLevel());
		assertEquals(coins, GameState.getScore());
		assertEquals(shields + 1, GameState.getShields());
		reload();
		assertEquals(level + 1, slot.getLevel());
		assertEquals(coins, GameState.getScore());
		assertEquals(shields + 1, GameState.getShields());
	}

	@Test
	public void maxAnUpgradeByPaying() {
		toUpgrade(0);
		tapOn("54");
		UpgradeData slot = UpgradeData.get(3);
		int level = slot.getLevel();
		tapOn("2521");
		tapOn("801");
		// the cancelled payment falls back to a reward video offer; declining it fails the payment
		assertTrue(game.dialogText().contains("button: 取消"));
		game.press("取消");
		game.frames(30);
		assertTrue(shows("购买失败！"));
		// A failed payment leaves the level as it was.
		assertEquals(level, slot.getLevel());

		GameCenterSDK.answerPaidForTest(true);
		tapOn("2521");
		tapOn("801");
		assertTrue(shows("强化成功!"));
		assertTrue(game.drew("max"));
		// The paid buy takes the slot straight to level 5, and "max" is drawn.
		assertEquals(5, slot.getLevel());
		assertTrue("this upgrade's achievement", Achievement.get(23).isUnlocked());
		assertFalse("not the one for all six, the others being lower", Achievement.get(26).isUnlocked());
		reload();
		assertEquals(5, slot.getLevel());
	}

	/** Opens the shop and closes it again. */
	void shopOpensBy(Runnable tap) {
		tap.run();
		game.frames(30);
		assertTrue("shop", game.drew("shangcheng_bj"));
		tapOn("guanbi");
		assertFalse(game.drew("shangcheng_bj"));
	}

	@Test
	public void theShopOpensFromTheUpgradeScreenAndFromTheGame() {
		toUpgrade(0);
		// First the "511" button, then the upgrade button, which with 0 coins falls through to the
		// shop.
		shopOpensBy(() -> game.tapOn("511"));
		shopOpensBy(() -> game.tapOn("2511"));

		// back to the menu, then into the first stage: plane select (two lesson notes), stage select
		tapOn("521");
		assertTrue(game.until(() -> game.drew("311"), 200));
		game.tapOn("311");
		assertTrue("plane select", game.until(() -> game.drew("411"), 400));
		game.frames(60);
		game.tap(240, 400);
		game.frames(60);
		game.tap(240, 400);
		game.frames(60);
		game.tapOn("411");
		assertTrue("stage select", game.until(() -> game.drew("c32up"), 400));
		game.frames(60);
		game.tapOn("c32up");
		assertTrue("game", game.until(() -> game.drew("13-2"), 600));
		game.frames(30);
		game.tap(240, 400);
		game.frames(60);

		// With no shields or bombs left, the in-game "7" and "5" taps are expected to open the
		// shop too.
		GameState.setShields(0);
		GameState.setBombs(0);
		shopOpensBy(() -> game.tapOn("7"));
		shopOpensBy(() -> game.tapOn("5"));
		game.tap(450, 25);
		game.frames(30);
		shopOpensBy(() -> game.tapOn("004"));
		shopOpensBy(() -> game.tapOn("005"));
	}

	@Test
	public void buyCoinPacksOrTheLuxuryPack() {
		toUpgrade(1000);
		tapOn("511");
		tapOn("bs_buy");
		game.press("取消");
		game.frames(30);
		assertTrue(shows("购买失败！"));
		// A declined pack leaves the coins at 1000.
		assertEquals(1000, GameState.getScore());

		GameCenterSDK.answerPaidForTest(true);
		tapOn("bs_buy");
		assertTrue(shows("获得小包宝石！"));
		// The small pack adds 20000 coins: 1000 becomes 21000.
		assertEquals(21000, GameState.getScore());
		int bombs = GameState.getBombs(), shields = GameState.getShields(), lives = GameState.getGems();
		tapOn("buy");
		assertTrue(shows("获得豪华礼包！"));
		reload();
		// After the luxury pack and a reload: 21000 + 160000 = 181000 coins, plus 25 bombs, 25
		// shields and 6 gems, which the test calls lives.
		assertEquals(181000, GameState.getScore());
		assertEquals(bombs + 25, GameState.getBombs());
		assertEquals(shields + 25, GameState.getShields());
		assertEquals(lives + 6, GameState.getGems());
	}

	@Test
	public void exchangeCoinsForBombsShieldsOrLives() {
		// 17999 is one coin short of 18000, the price paid below for two of the exchanges, so the
		// first exchange must fail and change nothing.
		toUpgrade(17999);
		tapOn("511");
		int bombs = GameState.getBombs(), shields = GameState.getShields(), lives = GameState.getGems();
		tapOn("exchange");
		assertTrue(shows("宝石不足"));
		assertEquals(bombs, GameState.getBombs());
		assertEquals(17999, GameState.getScore());

		GameState.setScore(80000);
		// Three exchange buttons along y 650; together they cost 18000 + 18000 + 40000 = 76000,
		// leaving 4000 of the 80000.
		for (float x : new float[] {118, 254, 390}) {
			game.tap(x, 650);
			game.frames(30);
			assertTrue(shows("兑换成功"));
		}
		reload();
		assertEquals(80000 - 18000 - 18000 - 40000, GameState.getScore());
		assertEquals(bombs + 5, GameState.getBombs());
		assertEquals(shields + 5, GameState.getShields());
		assertEquals(lives + 2, GameState.getGems());
	}
}
