/*
 * Grants rewards, either bought through the platform or offered in dialogs, and routes the
 * player's answer back into game state. grantReward records the current reward id. It then grants
 * the reward at once if it was claimed before; otherwise it starts a platform payment or shows a
 * dialog. A payment result arrives through requestGrant or requestStartAction, which only set
 * pendingAction; the updater registered in the static block then runs grantCurrentReward or
 * onPayFailed on the next StageRenderer update. grantCurrentReward adds items to GameState,
 * refreshes whichever UI GameMain.pendingAction points to, clears the current reward, shows a
 * notice and saves slot 0; claimed flags and progress travel in the save file through readState
 * and writeState.
 */
package com.cylaza.flight.core;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.math.Interpolation;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.data.Achievement;
import com.cylaza.flight.data.DialogHelper;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.data.GameText;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.ingame.InGameMenu;
import com.cylaza.flight.menu.LoadingScreen;
import com.cylaza.flight.menu.MenuScreen;
import com.cylaza.flight.menu.MenuScreen2;
import com.cylaza.flight.menu.PlaneSelectScreen;
import com.cylaza.flight.menu.UpgradeScreen;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RewardManager {
	public static int pendingCount; 
	/** 奖励进度记录（存档用） */
	private static int progress;
	/** 锁定标记，置位时跳过关卡内的界面恢复 */
	private static boolean rewardsLocked;
	
	/** 已领取标记（存档用），已领取的奖励再次触发时直接发放 */
	private static boolean[] claimed = new boolean[64];
	private static boolean enabled = true;
	
	private static boolean active = false;
	/** 待执行的延迟动作类型: 0=付款失败, 1=付款成功, -1=无 */
	private static int pendingAction = -1;
	/** 当前奖励类型，-1=无 */
	private static int currentReward = -1;
	
	static {
		// The updater is registered once, when the class is first loaded, so payment results never
		// touch UI code directly and are handled only inside the StageRenderer update.
		StageRenderer.addUpdater("", new StageRenderer.Updater() {
			@Override
			public boolean update(float delta) {
				switch (pendingAction) {
				case 0:
					onPayFailed();
					break;
				case 1:
					grantCurrentReward();
					break;
				}
				// Resetting after every pass makes each request run at most once; at -1 the switch
				// matches nothing, so the pass does no work.
				pendingAction = -1;
				return false;
			}
		});
	}

	// ==================== 公开接口 ====================

	/** 请求延迟执行付款失败处理 */
	public static void requestStartAction() {
		// Despite its name, this queues the payment-failed path (action 0) for the next update
		// pass.
		pendingAction = 0;
	}

	/** 设置奖励类型，检查是否已领取，触发对应弹窗 */
	public static void grantReward(int rewardId, int coinValue) {
		// Id 6 is shifted by the selected upgrade slot, so each slot has its own id; selectedIndex
		// 2 gives 8, which grantCurrentReward handles in its 6–11 upgrade branch.
		if (rewardId == 6) {
			rewardId = 6 + UpgradeScreen.selectedIndex;
		}
		setCurrentReward(rewardId);
		// Only ids 0, 1, 19 and 21 ever get a claimed flag set, so only those skip the offer on a
		// repeat request; any id outside 0–63 would overflow the array.
		if (isClaimed(currentReward)) {
			grantCurrentReward();
			return;
		}
		// 平台奖励 — 22-28
		if (currentReward == 22 || (currentReward >= 23 && currentReward <= 28)) {
			// Ids 22 through 28 go to the platform payment; other ids pick a dialog by coin value,
			// where 24 or more uses the strength dialog and lower values use the stage dialog.
			GameMain.platformBridge.startPay(currentReward, coinValue);
		} else if (coinValue >= 24) {
			DialogHelper.showStrengthDialog(rewardId, coinValue);
		} else {
			DialogHelper.showStage(rewardId, coinValue);
		}
	}

	// ==================== 存档相关 ====================

	/** 读取奖励系统状态 */
	public static void readState(DataInputStream input) throws IOException {
		// The stream is read by position, so this must mirror writeState exactly: 64 booleans,
		// then one short, after the upgrade levels in the save file.
		for (int i = 0; i < claimed.length; i++) {
			claimed[i] = input.readBoolean();
		}
		// writeShort keeps only the low 16 bits and readShort sign-extends, so a progress of 40000
		// comes back as -25536.
		progress = input.readShort();
	}

	/** 写入奖励系统状态 */
	public static void writeState(DataOutputStream output) throws IOException {
		for (int i = 0; i < claimed.length; i++) {
			output.writeBoolean(claimed[i]);
		}
		output.writeShort(progress);
	}

	/** 检查奖励是否已领取 */
	public static boolean isClaimed(int type) {
		return claimed[type];
	}

	/** 根据当前界面刷新对应状态 */
	public static void processPendingReward() {
		// GameMain.pendingAction selects which screen state to refresh; values other than 1, 2, 3,
		// 5 and 8 do nothing.
		switch (GameMain.pendingAction) {
		case 1:
			DialogHelper.showShortNotice(GameText.rank12.getText());
			break;
		case 2:
			PlaneSelectScreen.instance.resetToFirst();
			break;
		case 3:
			MenuScreen.animated = false;
			break;
		case 5:
			MenuScreen.animated = false;
			PlaneSelectScreen.instance.setScreen(GameMain.createResultScreen());
			break;
		case 8:
			MenuScreen.instance.setScreen(GameMain.createMainMenuScreen());
			break;
		}
	}

	
	public static void setCurrentReward(int type) {
		currentReward = type;
	}

	/** 发放排行奖励并按当前界面刷新 */
	public static void claimFirstReward() {
		// Screen handling runs first, then the fixed rank payout: 2000 score plus 3 bombs and 3
		// shields.
		switch (GameMain.pendingAction) {
		case 1:
			LoadingScreen.showLoading(1, MenuScreen2.instance);
			break;
		case 5:
			MenuScreen.animated = false;
			PlaneSelectScreen.instance.setScreen(GameMain.createResultScreen());
			break;
		}
		GameState.addScore(2000);
		GameState.setBombs(GameState.getBombs() + 3);
		GameState.setShields(GameState.getShields() + 3);
		DialogHelper.showShortNotice(GameText.openrank_award.getText());
	}

	/** 付款失败回调 — 根据当前奖励类型恢复游戏状态 */
	public static void onPayFailed() {
		// Each branch undoes the pause or popup that the offer opened; the repeated in-game branch
		// shrinks the active dialog over 0.1 s and adds a 3-second countdown on it, but only while
		// in state 7 and not locked.
		switch (currentReward) {
		case 2: // 必杀X5
			if (GameMain.pendingAction == 7 && !rewardsLocked) {
				InGameMenu.activeDialog.addAction(Actions.scaleTo(0.0F, 0.0F, 0.1F));
				InGameMenu.activeDialog.addAction(InGameMenu.showCountdown(3.0F, InGameMenu.activeDialog));
			}
			break;
		case 3: // 护盾X5
			if (GameMain.pendingAction == 7 && !rewardsLocked) {
				InGameMenu.activeDialog.addAction(Actions.scaleTo(0.0F, 0.0F, 0.1F));
				InGameMenu.activeDialog.addAction(InGameMenu.showCountdown(3.0F, InGameMenu.activeDialog));
			}
			break;
		case 4: // 生命X2
			DialogHelper.showConfirmDialog(GameText.challenge_failed.getText(),
					(byte) 3);
			break;
		case 12: // 超级礼包
			// A failed super pack falls back to offering reward 4 with coin value 5, which is
			// below 24 and so goes through the stage dialog.
			grantReward(4, 5);
			break;
		case 13: // 豪华礼包
			if (GameMain.pendingAction == 7 && !rewardsLocked) {
				InGameMenu.activeDialog.addAction(Actions.scaleTo(0.0F, 0.0F, 0.1F));
				InGameMenu.activeDialog.addAction(InGameMenu.showCountdown(3.0F, InGameMenu.activeDialog));
			}
			break;
		case 14: // 超级礼包
			grantReward(5, 7);
			break;
		case 15: // 豪华礼包
			if (GameMain.pendingAction == 7 && !rewardsLocked) {
				// This break leaves the whole switch, so the game stays paused while a popup is
				// open; the clear and the notice below still run.
				if (InGameMenu.popupGroup != null) {
					break;
				}
				GameScene.setPaused(false);
				SoundManager.resumeMusic();
			}
			break;
		case 18: // 超级礼包
			if (GameMain.pendingAction == 7 && !rewardsLocked) {
				GameScene.setPaused(false);
				SoundManager.resumeMusic();
			}
			break;
		case 21: // 迅影号
			if (GameMain.pendingAction == 2) {
				PlaneSelectScreen.instance.showTeach14Hint();
			}
			break;
		}
		// These run for every reward id, including ids with no case.
		clearCurrentReward();
		DialogHelper.showShortNotice(GameText.pay_failed.getText());
	}

	/** 确认领取当前奖励 — 根据奖励类型发放对应物品 */
	public static void grantCurrentReward() {
		String message = "";
		// Every grant adds 2 to progress, and the rank reward adds 2 more, so reward 0 raises it
		// by 4.
		progress += 2;
		switch (currentReward) {
		case 0: // 排行奖励
			progress += 2;
			claimFirstReward();
			// Claimed flags are set only for one-time unlocks, which later requests then grant
			// again with no payment.
			claimed[currentReward] = true;
			break;
		case 1: // 终极机甲
			message = "成功获得终极机甲！";
			claimed[currentReward] = true;
			PlaneSelectScreen.locked[3] = false;
			Achievement.unlock(8);
			GameState.setBombs(GameState.getBombs() + 3);
			GameState.setShields(GameState.getShields() + 3);
			GameState.addScore(8000);
			String s = "恭喜您，\n成功获得终极机甲!";
			DialogHelper.showConfirmDialog(s, (byte)1);
			break;
		case 2: // 必杀X5
			message = "获得必杀X5！";
			GameState.setBombs(GameState.getBombs() + 5);
			if (GameMain.pendingAction == 7 && !rewardsLocked) {
				InGameMenu.activeDialog.addAction(Actions.scaleTo(0.0F, 0.0F, 0.1F));
				InGameMenu.activeDialog.addAction(InGameMenu.showCountdown(3.0F, InGameMenu.activeDialog));
			}
			break;
		case 3: // 护盾X5
			message = "获得护盾X5！";
			GameState.setShields(GameState.getShields() + 5);
			if (GameMain.pendingAction == 7 && !rewardsLocked) {
				InGameMenu.activeDialog.addAction(Actions.scaleTo(0.0F, 0.0F, 0.1F));
				InGameMenu.activeDialog.addAction(InGameMenu.showCountdown(3.0F, InGameMenu.activeDialog));
			}
			break;
		case 4: // 复活，生命X2
			message = "成功获得生命X2";
			// This sets the count to exactly 1 rather than adding to it.
			GameState.setGems(1);
			InGameMenu.refreshLives();
			GameScene.getPlayer().startEntry();
			GameScene.getPlayer().reloadWeapon();
			Achievement.unlock(7);
			InGameMenu.shade.setVisible(false);
			GameScene.setPaused(false);
			SoundManager.resumeMusic();
			InGameMenu.mode = 1;
			break;
		case 5: // 宝石X10000
			message = " 获得宝石X10000";
			GameState.addScore(10000);
			UpgradeScreen.instance.buildCoinDisplay(0.0F, 0.0F);
			break;
		case 6: // 强化
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
			message = "强化成功!";
			UpgradeScreen.instance.grantFullUpgrade(UpgradeScreen.selectedIndex);
			break;
		case 12: // 超级礼包（含复活）
			// A dead or locked player gets one extra gem instead of a revive; with the 4 added
			// below, a player starting at 0 ends with 5.
			if (!GameScene.getPlayer().isAlive() || rewardsLocked) {
				GameState.setGems(GameState.getGems() + 1);
			} else {
				GameScene.getPlayer().startEntry();
				GameScene.getPlayer().reloadWeapon();
				Achievement.unlock(7);
				InGameMenu.activeDialog.addAction(Actions.scaleTo(0.0F, 0.0F, 0.1F));
				InGameMenu.shade.setVisible(false);
				GameScene.setPaused(false);
				SoundManager.resumeMusic();
			}
			Achievement.unlock(7);
			message = "获得超级礼包！";
			GameState.setBombs(GameState.getBombs() + 16);
			GameState.setShields(GameState.getShields() + 16);
			GameState.addScore(120000);
			GameState.setGems(GameState.getGems() + 4);
			if (GameMain.pendingAction == 7 && !rewardsLocked) {
				InGameMenu.refreshLives();
			}
			break;
		case 13: // 豪华礼包
			message = "获得豪华礼包！";
			GameState.setBombs(GameState.getBombs() + 25);
			GameState.setShields(GameState.getShields() + 25);
			GameState.addScore(160000);
			GameState.setGems(GameState.getGems() + 6);
			InGameMenu.refreshLives();
			if (GameMain.pendingAction == 7 && !rewardsLocked) {
				InGameMenu.activeDialog.addAction(Actions.scaleTo(0.0F, 0.0F, 0.1F));
				InGameMenu.activeDialog.addAction(InGameMenu.showCountdown(3.0F, InGameMenu.activeDialog));
			}
			break;
		case 14: // 超级礼包
			message = "获得超级礼包！";
			GameState.setBombs(GameState.getBombs() + 16);
			GameState.setShields(GameState.getShields() + 16);
			GameState.addScore(120000);
			GameState.setGems(GameState.getGems() + 5);
			if (UpgradeScreen.instance != null) {
				UpgradeScreen.instance.buildCoinDisplay(0.0F, 0.0F);
			}
			break;
		case 15: // 豪华礼包
			message = "获得豪华礼包！";
			GameState.setBombs(GameState.getBombs() + 25);
			GameState.setShields(GameState.getShields() + 25);
			GameState.addScore(160000);
			GameState.setGems(GameState.getGems() + 6);
			if (GameMain.pendingAction == 7 && !rewardsLocked) {
				if (InGameMenu.popupGroup != null) {
					// This break exits case 15 with the game still paused, and the lives display
					// is not refreshed.
					break;
				}
				GameScene.setPaused(false);
				SoundManager.resumeMusic();
				InGameMenu.refreshLives();
			} else if (InGameMenu.popupGroup != null) {
				// The popup shrinks over 0.3 s with an elastic ease, and only then does the
				// countdown start.
				Action action = Actions.sequence(Actions.scaleTo(0.0F, 0.0F, 0.3F, Interpolation.elasticOut),
						InGameMenu.showCountdown(3.0F, InGameMenu.popupGroup));
				InGameMenu.popupGroup.addAction(action);
			} else if (UpgradeScreen.instance != null) {
				UpgradeScreen.instance.buildCoinDisplay(0.0F, 0.0F);
			}
			break;
		case 16: // 限时礼包
			message = "获得限时礼包！";
			GameState.addScore(1000);
			GameState.setBombs(GameState.getBombs() + 1);
			GameState.setShields(GameState.getShields() + 1);
			GameState.setGems(GameState.getGems() + 1);
			// The timestamp is stored for the menu screen, and the save below includes it.
			MenuScreen2.lastPlayMillis = System.currentTimeMillis();
			GameStorage.saveGame(0, (GameStorage.SaveCallback) null);
			break;
		case 17: // 豪华礼包
		case 20:
		case 22:
			message = "获得豪华礼包！";
			GameState.setBombs(GameState.getBombs() + 25);
			GameState.setShields(GameState.getShields() + 25);
			GameState.addScore(160000);
			GameState.setGems(GameState.getGems() + 6);
			break;
		case 18: // 超级礼包
			message = "获得超级礼包！";
			GameState.setBombs(GameState.getBombs() + 16);
			GameState.setShields(GameState.getShields() + 16);
			GameState.addScore(120000);
			GameState.setGems(GameState.getGems() + 5);
			InGameMenu.refreshLives();
			GameScene.setPaused(false);
			SoundManager.resumeMusic();
			break;
		case 19: // 天火号
			message = "成功获得天火号！";
			claimed[currentReward] = true;
			PlaneSelectScreen.locked[2] = false;
			GameState.setBombs(GameState.getBombs() + 3);
			GameState.setShields(GameState.getShields() + 3);
			GameState.addScore(5000);
			s = "恭喜您，\n成功获得天火号!";
			DialogHelper.showConfirmDialog(s, (byte)1);
			break;
		case 21: // 迅影号
			message = "成功获得迅影号！";
			claimed[currentReward] = true;
			PlaneSelectScreen.locked[1] = false;
			GameState.setBombs(GameState.getBombs() + 3);
			GameState.setShields(GameState.getShields() + 3);
			GameState.addScore(2000);
			s = "恭喜您，\n成功获得迅影号!";
			DialogHelper.showConfirmDialog(s, (byte)1);
			break;
		case 23: // 宝石包（23-27）
		case 24:
		case 25:
		case 26:
		case 27:
			// The five pack ids map to offsets 0–4; id 25 gives offset 2 and adds 120000 score.
			int idx = currentReward - 23;
			switch (idx) {
			case 0:
				message = "获得小包宝石！";
				GameState.addScore(20000);
				break;
			case 1:
				message = "获得小袋宝石！";
				GameState.addScore(55000);
				break;
			case 2:
				message = "获得大袋宝石！";
				GameState.addScore(120000);
				break;
			case 3:
				message = "获得大箱宝石！";
				GameState.addScore(280000);
				break;
			case 4:
				message = "获得集装箱宝石！";
				GameState.addScore(750000);
				break;
			}
			// The coin display is rebuilt only in UI state 6.
			if (GameMain.pendingAction == 6) {
				UpgradeScreen.instance.buildCoinDisplay(0.0F, 0.0F);
			}
			break;
		}
		// Unknown ids reach here with an empty message, and so does reward 0, whose case never
		// sets one.
		clearCurrentReward();
		DialogHelper.showShortNotice(message);
		// Every grant saves slot 0; in the shown saveGame the callback is never used, so passing
		// null is accepted.
		GameStorage.saveGame(0, (GameStorage.SaveCallback) null);
	}

	/** 标记延迟发放当前奖励 */
	public static void requestGrant() {
		// This queues the grant (action 1) so it runs on the next update pass.
		pendingAction = 1;
	}

	/** 清除当前奖励状态 */
	public static void clearCurrentReward() {
		// This sets -1, which matches no case in either grantCurrentReward or onPayFailed.
		currentReward = -1;
	}

	/** 置位锁定标记 */
	public static void lockRewards() {
		// While this flag is set, the in-game branches skip resuming the game and skip the dialog
		// countdown.
		rewardsLocked = true;
	}

	/** 清除锁定标记 */
	public static void unlockRewards() {
		rewardsLocked = false;
	}
}
