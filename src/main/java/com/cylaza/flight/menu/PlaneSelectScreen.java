/*
 * Runs the plane selection menu. show() works out which of the four planes are unlocked from the
 * stored stage, then builds the background, coins, preview, buttons and swipe/arrow controls, and
 * hosts GameScene's live player inside a clipped panel. Each change goes through the static
 * selectedIndex: refreshPlaneDisplay slides in the new plane's art, and 0.3 s later an action
 * copies it into appliedIndex and rebuilds the preview via resetState. While the two indices
 * match, update() steps the preview's weapon level every 0.8 s. hide() clears the UI layer and
 * unloads the atlases.
 */
package com.cylaza.flight.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.action.CallbackAction;
import com.cylaza.flight.core.BaseScreen;
import com.cylaza.flight.core.ClipGroup;
import com.cylaza.flight.core.GameStorage;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.PatchFactory;
import com.cylaza.flight.core.RewardManager;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.data.Achievement;
import com.cylaza.flight.data.DialogHelper;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.data.GameText;
import com.cylaza.flight.data.UiAtlas;
import com.cylaza.flight.data.UpgradeData;
import com.cylaza.flight.enemy.PlayerPlane;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.ingame.StageManager;
import com.cylaza.flight.scene.NumberLabel;
import com.cylaza.flight.scene.sprite.AssetCache;
import com.cylaza.flight.scene.sprite.EffectActor;
import com.cylaza.flight.transition.SliceTransition;

import java.util.Comparator;

/**
 * 飞机选择界面。用户可以通过滑动或点击控件选择飞机。
 */
public class PlaneSelectScreen extends BaseScreen {
	/**
	 * Rebuilt by createComparator on every show; it orders actors by ascending scaleX.
	 */
	static Comparator comparator;
	/**
	 * Set by the first back click so repeated clicks start only one transition; show() clears it
	 * again.
	 */
	static boolean leaving;
	static float[] unusedValues = new float[3];
	/**
	 * Plane being browsed, kept in 0–3 by wrapping at both ends; resetState also stores it in
	 * GameState.
	 */
	public static int selectedIndex;
	/**
	 * Plane whose preview has been applied. It lags selectedIndex by the 0.3 s delay in
	 * refreshPlaneDisplay, and initGroups sets it to -1 so the first apply always rebuilds the
	 * preview.
	 */
	public static int appliedIndex;
	/**
	 * Lock flag per plane index; show() only clears entries and nothing here sets one back to
	 * true.
	 */
	public static boolean[] locked = new boolean[] { false, true, true, true };

	com.badlogic.gdx.scenes.scene2d.Group titleGroup;
	com.badlogic.gdx.scenes.scene2d.Group rootGroup;
	com.badlogic.gdx.scenes.scene2d.Group overlayGroup;
	com.badlogic.gdx.scenes.scene2d.Group bottomGroup;
	com.badlogic.gdx.scenes.scene2d.Group effectGroup;
	com.badlogic.gdx.scenes.scene2d.ui.Image lockImage;
	ClipGroup infoPanel;
	AssetCache pendingView;
	/**
	 * Set by the constructor and cleared by hide(); resetState and launchPendingLevel reach the
	 * screen through it.
	 */
	public static PlaneSelectScreen instance;
	private com.badlogic.gdx.scenes.scene2d.Group buttonGroup;
	private EffectActor leftArrow;
	private EffectActor rightArrow;
	private com.badlogic.gdx.scenes.scene2d.Group coinGroup;
	private NumberLabel coinCounter;
	private com.badlogic.gdx.scenes.scene2d.Group trailGroup;
	private String[] rewardCodes = {"kq_xyh", "kq_thh", "kq_zjjj"};
	
	/**
	 * Replaces any earlier preview group, places the backdrop and the plane1 particle effect, and
	 * bobs the whole group 5 px up and back every 1.4 s forever. The plane1 particle must already
	 * be registered by initGroups.
	 */
	private void buildPlanePreview() {
		if (trailGroup != null) trailGroup.remove();
		trailGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		
		com.badlogic.gdx.scenes.scene2d.ui.Image planeBg = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.planeAtlas.findRegion("ui03"));
		planeBg.setPosition(52, GameMain.screenHeight - 408);
		trailGroup.addActor(planeBg);
		
		
		AssetCache planeEffect = GameScene.findParticleCache("plane1");
		planeEffect.obtain(trailGroup, 240, GameMain.screenHeight - 345);
		
		com.badlogic.gdx.scenes.scene2d.actions.RepeatAction trailEffect = com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, 5, 0.7f), 
				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -5, 0.7f)));
		trailGroup.addAction(trailEffect);
		
		StageRenderer.addToLayer(Layer.ui, trailGroup);
	}

	
	public PlaneSelectScreen() {
		instance = this;
	}

	/**
	 * Needs initGroups first, since it fills bottomGroup and titleGroup. Both slide in over 0.9 s:
	 * the bottom bar starts at y = -168 and rises 168 to rest at 0, while the title starts at the
	 * screen top and drops 279 to screenHeight - 279.
	 */
	private void buildTitleBar() {
		com.badlogic.gdx.scenes.scene2d.ui.Image imgBgMenu = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.publicBgAtlas.findRegion("001"));
		imgBgMenu.setPosition(0, 0);
		StageRenderer.addToLayer(Layer.ui, imgBgMenu);

		com.badlogic.gdx.scenes.scene2d.ui.Image imgBottomBar = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.publicAtlas.findRegion("a1"));
		imgBottomBar.setPosition(0, -168);
		bottomGroup.addActor(imgBottomBar);

		titleGroup.setPosition(0, GameMain.screenHeight);
		com.badlogic.gdx.scenes.scene2d.ui.Image imgTitle = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.planeAtlas.findRegion("4"));
		titleGroup.addActor(imgTitle);
		com.badlogic.gdx.scenes.scene2d.ui.Image imgTitleShadow = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.planeAtlas.findRegion("11"));
		imgTitleShadow.setPosition(35, -155);
		
		
		// The shadow rides in bottomGroup, so after the 168 rise it ends at (35, 13).
		bottomGroup.addActor(imgTitleShadow);
		bottomGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, 168, 0.899999f));
		titleGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -279, 0.899999f));
		StageRenderer.addToLayer(Layer.ui, titleGroup);
		StageRenderer.addToLayer(Layer.ui, bottomGroup);
		
	}

	
	/**
	 * 退出时回收资源。
	 */
	@Override
	public void hide() {
		// Stops the preview plane's fire, then empties the UI layer and unloads the atlases that
		// initGroups loaded.
		GameScene.getPlayer().stopShooting();
		StageRenderer.clearLayer(Layer.ui);
		UiAtlas.unloadPlane();
		UiAtlas.unloadSupply();
		GameMain.setPendingAction(-1);
		pendingView = null;
		instance = null;
	}

	/**
	 * Builds the action that commits a selection when it runs. If selectedIndex has moved since
	 * the last commit, it records the new value in appliedIndex, updates the lock icon and
	 * rebuilds the live preview through showInfoPanel(delay). Otherwise it only updates the lock
	 * icon. The callback returns true on every call.
	 */
	com.badlogic.gdx.scenes.scene2d.Action createApplySelectionAction(final float delay) {
		return CallbackAction.create(new CallbackAction.Callback() {
			@Override
			public boolean update(float dt, Actor actor) {
				if (appliedIndex == selectedIndex) {
					refreshLockIcon();
				} else {
					appliedIndex = selectedIndex;
					refreshLockIcon();
					showInfoPanel(delay);
				}
				return true;
			}
		});
	}

	@Override
	public void show() {
		// Loads the saved game before the stage is read below.
		GameStorage.loadGame(0, null);
		// The unlocked level opens a tier from 2, 7 and 11 on. Tiers are cumulative (tier 2 also
		// clears index 1), and this loop only ever clears flags, so a plane unlocked earlier is
		// never locked again here.
		int unlockedTier = -1;
		if (GameState.getStage() >= 2) unlockedTier = 1;
		if (GameState.getStage() >= 7) unlockedTier = 2;
		if (GameState.getStage() >= 11) unlockedTier = 3;
		for (int i = 0; i < locked.length; i++) {
			if (unlockedTier >= i) locked[i] = false;
		}
		// locked[3] is only cleared at stage 11 or later, so achievement 8 is marked from that
		// stage on.
		if (!locked[3]) Achievement.get(8).setUnlocked(true);
		
		GameMain.setPendingAction(2);
		// initGroups must run first: it loads the atlases and particles and creates lockImage and
		// the groups that the builders below fill.
		initGroups();
		createComparator();
		buildTitleBar();
		buildCoinDisplay(1.2f, 0.3f);
		buildPlanePreview();
		// Schedules the first apply; because appliedIndex is -1, that apply always builds the info
		// panel 0.3 s later.
		refreshPlaneDisplay();
		buildButtons();
		buildPageSlider();
		buildArrows();
		DialogHelper.showTopBar();
		
		// Tutorial dialog 1 shows while GameState.isUnlocked(1) is false; dialog 6 additionally
		// needs plane 1 unlocked.
		if (!GameState.isUnlocked(1)) MenuScreen2.showTextDialog(this, 1, new String[] {GameText.teach3.getText()}, null);
		if (!locked[1] && !GameState.isUnlocked(6)) MenuScreen2.showTextDialog(this, 6, new String[] {GameText.teach1.getText()}, null);
		leaving = false;
		// Applies the stored selection to the player plane now, before any info panel shows it.
		resetState();
	} // end show

	/**
	 * 展示游戏信息界面。
	 */
	void showInfoPanel(float delay) {
		if (infoPanel != null) {
			infoPanel.remove();
		}
		
		// The panel is a 380x298 clipped window, transparent until its fade-in, that hosts
		// GameScene's own groups so the real player plane and its bullets play inside it.
		infoPanel = new ClipGroup();
		infoPanel.setColor(1f, 1f, 1f, 0f);
		infoPanel.setPosition(50, 158);
		infoPanel.setWidth(380);
		infoPanel.setHeight(298);
		infoPanel.setClip(2, 2, 370, 294);
		// libGDX's addActor detaches each group from its previous parent, so the shared groups
		// move here. Later additions draw on top, which puts the player group above the bullets
		// and background.
		infoPanel.addActor(GameScene.getFriendlyBulletGroup());
		infoPanel.addActor(GameScene.getBackgroundGroup());
		infoPanel.addActor(GameScene.getBulletGroup());
		infoPanel.addActor(GameScene.getPlayerGroup());
		GameScene.getPlayer().setPosition(190, 192);
		infoPanel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(delay),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.3f)));
		// Resets the plane for the newly applied index and clears its old bullets.
		resetState();
		
		// The panel lives in nameGroup, so the next refreshPlaneDisplay removes it together with
		// the old name art.
		nameGroup.addActor(infoPanel);
		// The lock check runs after the panel's delay plus a further 0.5 s.
		nameGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(delay),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.5f),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.run(new Runnable() {
					@Override
					public void run () {
						checkLockAnimation();
					}
				})));
	}
	
	/**
	 * Rebuilds the coin readout from GameState.getScore(). The number pops from 1.5x to 1x with an
	 * elastic ease over duration, and the whole group fades from transparent to opaque after
	 * delay; show() passes 1.2 s and 0.3 s.
	 */
	public void buildCoinDisplay(float delay, float duration) {
		if (coinGroup != null) coinGroup.remove();
		coinGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		int coins = GameState.getScore();
		coinCounter = new NumberLabel(UiAtlas.planeAtlas.findRegion("13"), coins, -8, (byte) 6);
		coinCounter.setPosition(437, 10);
		coinCounter.setOrigin(coinCounter.getWidth() / 2f, coinCounter.getHeight() / 2f);
		coinCounter.setScale(1.5f);
		coinCounter.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1f, 1, duration, com.badlogic.gdx.math.Interpolation.elasticOut));
		coinGroup.addActor(coinCounter);
		
		
		com.badlogic.gdx.scenes.scene2d.ui.Image coinIcon = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.planeAtlas.findRegion("12"));
		// The icon sits just left of the number at x = 437: with a 60 px wide counter and a 30 px
		// icon it lands at 437 - 60 - 30 = 347.
		coinIcon.setPosition(437 - coinCounter.getWidth() - coinIcon.getWidth(), 3);
		coinGroup.addActor(coinIcon);
		
		coinGroup.setColor(1, 1, 1, 0);
		coinGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(delay),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1f, duration)));
		StageRenderer.addToLayer(Layer.ui, coinGroup);
	}
	
	
	/**
	 * 暂停游戏。
	 */
	@Override
	public void pause() {
		super.pause();
		// Freezes the preview panel while the screen is paused; resume() releases it.
		if (infoPanel != null) infoPanel.setPaused(true);
	}

	/**
	 * A claimed reward makes a plane selectable regardless of its lock or level: id 1 for plane 3,
	 * 19 for plane 2, 21 for plane 1. Plane 0 is always selectable. Otherwise an unlocked plane
	 * needs UpgradeData.getMinLevel() above a threshold of 1 for plane 1 and 2 for planes 2 and 3,
	 * so a minimum level of 2 opens plane 1 but not 2 or 3.
	 */
	boolean canSelect(int index) {
		if (index == 3 && RewardManager.isClaimed(1)) return true;
		if (index == 2 && RewardManager.isClaimed(19)) return true;
		if (index == 1 && RewardManager.isClaimed(21)) return true;
		
		if (index == 0) return true;
		if (locked[index]) return false;
		
		else {
			return (UpgradeData.getMinLevel() > (index == 3 ? 2 : index));
		}
	}

	@Override
	public void resume() {
		super.resume();
		if (infoPanel != null) infoPanel.setPaused(false);
	}

	/**
	 * Uses the same reward overrides as canSelect. Past them, canSelect already rejects locked
	 * planes 1–3, so the extra lock test only changes the result for plane 0.
	 */
	boolean isAvailable(int index) {
		if (index == 3 && RewardManager.isClaimed(1)) return true;
		if (index == 2 && RewardManager.isClaimed(19)) return true;
		if (index == 1 && RewardManager.isClaimed(21)) return true;
		return !locked[index] && canSelect(index);
	}

	/**
	 * 更新游戏。
	 */
	@Override
	public void update() {
		// Advances the shared game scene each frame, keeps the plane's attached effects on the
		// plane, then drives the weapon preview cycle.
		GameScene.updateAll();
		PlayerPlane plane = GameScene.getPlayer();
		plane.getAttachedEffects().setPosition(plane.getX(), plane.getY());
		tickIdleTimer();
	}

	void refreshPlaneDisplay() {
		// 移除旧飞机
		int direction = (appliedIndex < selectedIndex) ? 1 : -1;
		if (appliedIndex == 0 && selectedIndex == 3) {
			direction = -1;
		} else if (appliedIndex == 3 && selectedIndex == 0) {
			direction = 1;
		}

		if (planeInfoGroup != null) planeInfoGroup.remove();
		planeInfoGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		// The group starts one 480 px screen width to the side and slides back to x = 0 over 0.9
		// s.
		planeInfoGroup.setPosition(480 * direction, GameMain.screenHeight - 279);
		// The art regions are named from selectedIndex + 1 followed by a digit 1–3.
		com.badlogic.gdx.scenes.scene2d.ui.Image imgLabB = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.planeAtlas.findRegion("p" + (selectedIndex+1) + "2"));
		imgLabB.setPosition(129, 40);
		planeInfoGroup.addActor(imgLabB);
		com.badlogic.gdx.scenes.scene2d.ui.Image imgLabA = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.planeAtlas.findRegion("p" + (selectedIndex+1) + "1"));
		imgLabA.setPosition(26, 35);
		planeInfoGroup.addActor(imgLabA);
		com.badlogic.gdx.scenes.scene2d.ui.Image imgLabC = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.planeAtlas.findRegion("p" + (selectedIndex+1) + "3"));
		imgLabC.setPosition(127, 88);
		planeInfoGroup.addActor(imgLabC);
		planeInfoGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(-480 * direction, 0, 0.9f));
		// This reparents the single shared lock icon into the new group.
		planeInfoGroup.addActor(lockImage);
		StageRenderer.addToLayer(Layer.ui, planeInfoGroup);

		if (nameGroup != null) nameGroup.remove();
		nameGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		com.badlogic.gdx.scenes.scene2d.ui.Image imgPlaneA = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.planeAtlas.findRegion("p0"));
		imgPlaneA.setPosition(18, 69);
		nameGroup.addActor(imgPlaneA);
		com.badlogic.gdx.scenes.scene2d.ui.Image imgPlaneB = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.planeAtlas.findRegion("p" + (selectedIndex+1)));
		imgPlaneB.setPosition(31, 92);
		nameGroup.addActor(imgPlaneB);
		// After 0.3 s the apply action commits the selection. A repeat tap inside that window
		// removes this group, so its pending action never runs, and appliedIndex keeps its old
		// value until a rebuilt group's action fires.
		nameGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.3f), createApplySelectionAction(0)));
		StageRenderer.addToLayer(Layer.ui, nameGroup);
	}

	private com.badlogic.gdx.scenes.scene2d.Group nameGroup;
	private com.badlogic.gdx.scenes.scene2d.Group planeInfoGroup;
	/**
	 * Set by the confirm button when a locked plane 1–3 goes to the reward flow;
	 * launchPendingLevel loads the level only while it is set.
	 */
	private boolean pendingSelect = false;
	/**
	 * 建立界面按钮。
	 */
	void buildButtons() {
		if (buttonGroup != null) {
			buttonGroup.remove();
		}
		
		buttonGroup = new com.badlogic.gdx.scenes.scene2d.Group();

		// The button row starts above the screen and drops 279 over 0.9 s, so buttons placed at y
		// = 198 end at screenHeight - 81.
		buttonGroup.setPosition(0, GameMain.screenHeight);

		final com.badlogic.gdx.scenes.scene2d.ui.Button backButton = PatchFactory.create(
				UiAtlas.planeAtlas.findRegion("421"),
				UiAtlas.planeAtlas.findRegion("422"));
		backButton.setPosition(5, 198);
		backButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				// Gray while pressed; touchUp restores white.
				backButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				SoundManager.playSoundInstant("back.ogg");
				if (!leaving) {
					leaving = true;
					// A locked plane is not kept as the saved choice; the stored selection falls
					// back to plane 0.
					if (locked[selectedIndex]) {
						GameState.setSelectedPlane(0);
					}
					
					SliceTransition sliceTransition = SliceTransition.obtain(0.3f, 2, 240, com.badlogic.gdx.math.Interpolation.circleOut);
					// Game mode 1 returns to level select; any other mode returns to the main
					// menu.
					if (StageManager.getGameMode() == 1) {
						setScreen(GameMain.createLevelSelectScreen(), sliceTransition);
					} else {
						setScreen(GameMain.createMainMenuScreen(), sliceTransition);
					}
				}
				
				super.clicked(event, x, y);
			}

			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				backButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		buttonGroup.addActor(backButton);

		final com.badlogic.gdx.scenes.scene2d.ui.Button sureButton = PatchFactory.create(
				UiAtlas.planeAtlas.findRegion("411"),
				UiAtlas.planeAtlas.findRegion("412"));
		sureButton.setPosition(342, 198);
		sureButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				sureButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				SoundManager.playSoundInstant("sure.ogg");
				// Cleared on every press so a level launch only follows this press's reward path.
				pendingSelect = false;
				// Planes 1–3 that are neither claimed nor selectable go to the reward flow after
				// stage 1, or show their rank requirement before that; either way the press ends
				// here.
				if ((selectedIndex == 3 || selectedIndex == 2 || selectedIndex == 1) && !isAvailable(selectedIndex)) {
					if (GameState.getStage() > 1) {
						pendingSelect = true;
						confirmSelection();
					} else {
						DialogHelper.showShortNotice(lockMessages[selectedIndex]);
					}
					return;
				}

				// The lock flag is tested before canSelect, so a locked plane gets the locked
				// notice even when a claimed reward would let canSelect pass it.
				if (locked[selectedIndex]) {
					DialogHelper.showShortNotice(GameText.locked.getText());
				} else if (canSelect(selectedIndex)) {
					if (StageManager.getGameMode() == 0) {
						LoadingScreen.showLoading(2, PlaneSelectScreen.this);
					} else {
						LoadingScreen.showLoading(0, PlaneSelectScreen.this);
					}
					super.clicked(event, x, y);
				} else {
					// Unlocked but below the level threshold: the plane index is appended to the
					// notice text.
					DialogHelper.showShortNotice(GameText.locked2.getText() + selectedIndex);
				}
			}

			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				sureButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		buttonGroup.addActor(sureButton);
		buttonGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -279, 0.9f));

		StageRenderer.addToLayer(Layer.ui, buttonGroup);
		DialogHelper.showRewardBox(240, 207, buttonGroup);
	}

	/**
	 * 建立翻页区域（左右滑动区）。
	 */
	void buildPageSlider() {
		// An invisible 405x450 actor over the plane area that receives swipe gestures.
		Actor pageSlider = new Actor();
		pageSlider.setPosition(40, 132);
		pageSlider.setWidth(405);
		pageSlider.setHeight(450);
		pageSlider.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener() {
			@Override
			public void pan(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, float amountX, float amountY) {
				super.pan(event, x, y, amountX, amountY);
			}

			@Override
			public void fling(com.badlogic.gdx.scenes.scene2d.InputEvent event, float velocityX, float velocityY, int button) {
				// A rightward or zero-speed fling steps back and a leftward one steps forward,
				// wrapping within 0–3. The display is rebuilt on touchUp, not here.
				if (velocityX >= 0) {
					if (--selectedIndex < 0) {
						selectedIndex = 3;
					}
				} else {
					if (++selectedIndex > 3) {
						selectedIndex = 0;
					}
				}

				super.fling(event, velocityX, velocityY, button);
			}

			@Override
			public void touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				// Rebuilds only when the index changed and is not yet applied, so a plain tap with
				// no fling changes nothing.
				if (appliedIndex != selectedIndex) {
					refreshPlaneDisplay();
				}
				
				super.touchUp(event, x, y, pointer, button);
			}
		});
		StageRenderer.addToLayer(Layer.ui, pageSlider);
	}

	/**
	 * 建立左右箭头图标。
	 */
	void buildArrows() {
		AssetCache arrowLeft = GameScene.findParticleCache("leftarrow");
		AssetCache arrowRight = GameScene.findParticleCache("rightarrow");
		// Obtained without a parent, then placed on the UI layer directly; both loop forever.
		leftArrow = arrowLeft.obtain(null, 78, 258);
		leftArrow.setLooping(true);
		rightArrow = arrowRight.obtain(null, 402, 258);
		rightArrow.setLooping(true);
		StageRenderer.addToLayer(Layer.ui, leftArrow);
		StageRenderer.addToLayer(Layer.ui, rightArrow);
		buildSideButtons();
	}

	/**
	 * 建立左右侧值按钮。
	 */
	void buildSideButtons() {
		// Invisible 70x80 hit areas around the two arrows. Unlike the swipe area, they rebuild the
		// display on the click itself.
		Actor leftButton = new Actor();
		leftButton.setPosition(20, 245);
		leftButton.setWidth(70);
		leftButton.setHeight(80);
		leftButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				// Steps back with wrap: from 0 it goes to 3.
				if (--selectedIndex < 0) {
					selectedIndex = 3;
				}
				
				refreshPlaneDisplay();
				SoundManager.playSoundInstant("select.ogg");
				super.clicked(event, x, y);
			}
		});
		StageRenderer.addToLayer(Layer.ui, leftButton);

		Actor rightButton = new Actor();
		rightButton.setPosition(390, 245);
		rightButton.setWidth(70);
		rightButton.setHeight(80);
		rightButton.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				// Steps forward with wrap: from 3 it goes to 0.
				if (++selectedIndex > 3) {
					selectedIndex = 0;
				}
				
				refreshPlaneDisplay();
				SoundManager.playSoundInstant("select.ogg");
				super.clicked(event, x, y);
			}
		});
		StageRenderer.addToLayer(Layer.ui, rightButton);
	}

	/**
	 * Replaces the static comparator with one that orders actors by ascending scaleX, so 0.8 sorts
	 * before 1.0 and equal scales compare as 0. Callers must pass Actors, because compare casts
	 * both arguments.
	 */
	public void createComparator() {
		comparator = new Comparator() {
			public int compareZIndex(Actor first, Actor second) {
				if (first.getScaleX() < second.getScaleX()) {
					return -1;
				}
				if (first.getScaleX() > second.getScaleX()) {
					return 1;
				}
				return 0;
			}

			@Override
			public int compare(Object first, Object second) {
				return compareZIndex((Actor) first, (Actor) second);
			}
		};
	}

	
	void initGroups() {
		rootGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		bottomGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		titleGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		overlayGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		effectGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		// Restores the saved plane choice. appliedIndex -1 matches no plane, so the first apply
		// action always builds the info panel.
		selectedIndex = GameState.getSelectedPlane();
		appliedIndex = -1;
		// The atlases load before lockImage below reads planeAtlas; hide() unloads them.
		UiAtlas.loadPlane();
		UiAtlas.loadSupply();
		// Registers the particles used by buildPlanePreview and buildArrows; both arrow effects
		// share one pack.
		GameScene.loadParticle("plane1", "p/plane1.p", "p/plane1.pack");
		GameScene.loadParticle("leftarrow", "p/leftarrow.p", "p/arrow.pack");
		GameScene.loadParticle("rightarrow", "p/rightarrow.p", "p/arrow.pack");
		lockImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.planeAtlas.findRegion("lock"));
		// The centered origin makes any scale or rotation act around the icon's middle.
		lockImage.setOrigin(lockImage.getWidth() / 2f, lockImage.getHeight() / 2f);
		lockImage.setPosition(37, 47);
		lockImage.addListener(new com.badlogic.gdx.scenes.scene2d.utils.ClickListener() {
			@Override
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	/**
	 * Shows tutorial dialog 14 only while GameState.isUnlocked(14) is false.
	 */
	public void showTeach14Hint() {
		if (!GameState.isUnlocked(14)) {
			MenuScreen2.showTextDialog(PlaneSelectScreen.this, 14,
					new String[] {GameText.teach14.getText()}, null);
		}
	}

	/**
	 * One rank requirement text per plane, indexed by selectedIndex.
	 */
	String[] lockMessages = {
			GameText.rank1.getText(),
			GameText.rank4.getText(),
			GameText.rank6.getText(),
			GameText.rank10.getText()
	};

	/**
	 * After stage 1, grants the reward whose first id is the one canSelect and isAvailable check
	 * for that plane: 1 for plane 3, 19 for plane 2, otherwise 21 for plane 1. Before that it only
	 * shows the rank text. Both callers reach it only for planes 1–3.
	 */
	void confirmSelection() {
		if (GameState.getStage() > 1) {
			if (selectedIndex == 3) {
				RewardManager.grantReward(1, 27);
			} else if (selectedIndex == 2) {
				RewardManager.grantReward(19, 26);
			} else {
				RewardManager.grantReward(21, 25);
			}
		} else {
			DialogHelper.showShortNotice(lockMessages[selectedIndex]);
		}
	}

	/**
	 * Loads the level only when the confirm button set pendingSelect, passing 0 in game mode 1 and
	 * 2 otherwise. It goes through the static instance, so it needs a live screen.
	 */
	public void launchPendingLevel() {
		if (pendingSelect) {
			LoadingScreen.showLoading(StageManager.getGameMode() == 1 ? 0 : 2, instance);
		}
	}
	
	/**
	 * Runs from nameGroup's action, 0.5 s after the info panel's delay.
	 */
	void checkLockAnimation() {
		if (GameState.isUnlocked(1) && GameState.isUnlocked(6) && !canSelect(selectedIndex) && locked[selectedIndex] && selectedIndex != 3 && selectedIndex != 2 && selectedIndex != 1) {
			lockImage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.3f));
			DialogHelper.showShortNotice(lockMessages[selectedIndex]);
		}
		
		// Once tutorials 1 and 6 are both done, landing on a plane 1–3 that is neither claimed nor
		// selectable opens the reward flow without a button press.
		if (GameState.isUnlocked(1) && GameState.isUnlocked(6) && (selectedIndex == 3 || selectedIndex == 2 || selectedIndex == 1) && !isAvailable(selectedIndex)) {
			confirmSelection();
		}
	}

	/**
	 * Seconds accumulated since the last weapon step; resetState and each step reset it.
	 */
	float idleTimer = 0;
	
	public void tickIdleTimer() {
		// The cycle pauses while a newly selected plane waits for its apply action.
		if (appliedIndex != selectedIndex) {
			return;
		}
		
		idleTimer += Gdx.graphics.getDeltaTime();
		// At 60 fps, about 48 frames pass between steps.
		if (idleTimer >= 0.8f) {
			PlayerPlane plane = GameScene.getPlayer();
			
			// A raised level of 4 wraps back to 0. Plane 3 skips the g_13 animation in both
			// branches.
			if (GameState.raiseWeaponLevel() == 4) {
				GameState.setWeaponLevel(0);
				if (selectedIndex != 3) {
					plane.setAnimation("g_13", (byte) 3);
					plane.setPendingPose("g_3");
				}
			} else if (GameState.getWeaponLevel() == 4) {
				if (selectedIndex != 3) {
					plane.setAnimation("g_13", (byte) 2);
					plane.setPendingPose("g_8");
				}
			}
			
			// Fire is stopped and restarted after every step, whichever branch ran.
			plane.stopShooting();
			
			plane.startShooting();
			idleTimer = 0;
		}
	}
	
	/**
	 * This is static but writes instance.idleTimer, so it may only run while a screen instance
	 * exists: after the constructor and before hide() clears it.
	 */
	public static void resetState() {
		// Saves the browsed plane as the chosen one; the back button later resets it to 0 if that
		// plane is locked.
		GameState.setSelectedPlane(selectedIndex);
		PlayerPlane plane = GameScene.getPlayer();
		// The weapon preview restarts from level 0 with a fresh timer.
		GameState.setWeaponLevel(0);
		instance.idleTimer = 0;
		GameState.setLevel(6);
		plane.selectPlane(selectedIndex);
		plane.setCombatEnabled(true);
		plane.setHp(100);
		plane.startShooting();
		// The plane's bullets are cleared so the preview starts empty each time the plane changes.
		GameScene.clearFriendlyBullets();
	}
	
	/**
	 * Hides the shared lock icon with alpha 0 for a selectable plane and shows it fully otherwise;
	 * the icon stays in its group either way.
	 */
	void refreshLockIcon() {
		if (canSelect(selectedIndex)) {
			lockImage.setColor(1, 1, 1, 0);
		} else {
			lockImage.setColor(1, 1, 1, 1);
		}
	}

	/**
	 * Jumps to plane 0 and slides in its art, with the direction worked out from appliedIndex like
	 * any other change.
	 */
	public void resetToFirst() {
		selectedIndex = 0;
		refreshPlaneDisplay();
	}
	
} // end class PlaneSelectScreen
