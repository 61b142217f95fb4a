/*
 * Boots the game on top of ScreenManager. create() installs a back-key handler, sizes the stage to
 * a logical width of 480 with black bars, preloads banner, interstitial and reward-video ads
 * through platformBridge, and then shows the loading screen. Static fields hold process-wide
 * state: the last constructed instance, the platform bridge, flags filled from SDK app info, and
 * pendingAction, which screens set so the back key knows where to go. platformBridge must be
 * assigned before create() runs, because initViewport calls it.
 */
package com.cylaza.flight;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylaza.flight.core.BaseScreen;
import com.cylaza.flight.core.KeyManager;
import com.cylaza.flight.core.ScreenManager;
import com.cylaza.flight.core.ShapeDrawer;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.data.DialogHelper;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.data.ObjectPool;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.ingame.InGameMenu;
import com.cylaza.flight.menu.AchievementScreen;
import com.cylaza.flight.menu.CgScreen;
import com.cylaza.flight.menu.GameScreen;
import com.cylaza.flight.menu.IntroScreen;
import com.cylaza.flight.menu.LevelSelectScreen;
import com.cylaza.flight.menu.LoadingScreen;
import com.cylaza.flight.menu.MenuScreen;
import com.cylaza.flight.menu.MenuScreen2;
import com.cylaza.flight.menu.PageController;
import com.cylaza.flight.menu.PlaneSelectScreen;
import com.cylaza.flight.menu.RankSelectScreen;
import com.cylaza.flight.menu.UpgradeScreen;
import com.cylaza.flight.scene.sprite.AssetCache;
import com.cylaza.flight.transition.SliceTransition;

public class GameMain extends ScreenManager{
	/**
	 * Assigned in the constructor, so it refers to the most recently constructed GameMain.
	 */
	public static GameMain instance;
	
	public static PageController platformBridge;
	/**
	 * Selects the branch taken in onBack, where -1 matches no case; MainActivity.onPause also
	 * shows an interstitial whenever this is 0 or more.
	 */
	public static int pendingAction = -1;
	/**
	 * Rounded stage height, set only when the width-to-height ratio is positive; afterDraw uses it
	 * as the y of the top bar.
	 */
	public static int screenHeight;
	public static boolean isPaused;

	public static void setPendingAction(int action) {
		pendingAction = action;
	}
	
	public GameMain(){
		super();
		instance = this;
	}
    
    // Flags read from the SDK's app info
    public static boolean isAa;
    public static boolean isAa2;
	public static boolean isPushGift;
    public static boolean isPauseBuy;
    public static boolean isPushVip;
    public static boolean exchangeEnabled = true;
	public static boolean isTelecom;
	public static boolean isNewGift;

	/**
	 * Each factory returns a new screen on every call; createResultScreen builds a MenuScreen and
	 * createMainMenuScreen builds a MenuScreen2.
	 */
	public static BaseScreen createAchievementScreen(){return new AchievementScreen();};
	
	public static BaseScreen createCgScreen(){return new CgScreen();};
	
	public static BaseScreen createResultScreen(){return new MenuScreen();};
	
	public static BaseScreen createGameScreen(){return new GameScreen();};
	
	public static BaseScreen createLoadingScreen(){return new LoadingScreen();};
	
	public static BaseScreen createMainMenuScreen(){return new MenuScreen2();};
	
	public static BaseScreen createLevelSelectScreen(){return new LevelSelectScreen();};
	
	public static BaseScreen createPlaneSelectScreen(){return new PlaneSelectScreen();};
	
	public static BaseScreen createRankSelectScreen(){return new RankSelectScreen();};
	
	public static BaseScreen createUpgradeScreen(){return new UpgradeScreen();};

	public static BaseScreen createIntroScreen(){return new IntroScreen();};
	
	/**
	 * Fixes the stage width at 480 and derives the height from the device aspect ratio. For
	 * example, a 720x1280 device gives a ratio of 0.5625, a stageHeight of 480/0.5625 = 853.33, a
	 * screenHeight of 853 and zero offsets. A zero ratio (zero width) falls back to 480x848.
	 */
	private void initViewport(){
		float deviceW = Gdx.graphics.getWidth();
		float deviceH = Gdx.graphics.getHeight();
		float stageWidth = deviceW;
		float stageHeight = deviceH;
		float ratio = deviceW / deviceH;
		float offsetX = 0;
		float offsetY = 0;
		if (ratio == 0) {
			stageWidth = 480;
			stageHeight = 848;
		} else if (ratio < 0) {
			stageHeight = 848;
			stageWidth = stageHeight * ratio;
			offsetX = (480 - stageWidth/2);
		} else if (ratio > 0) {
			stageHeight = 480 / ratio;
		    screenHeight = (int) (stageHeight+0.5);
		    stageWidth = 480;
		}
		// The callbacks draw black bars: beforeDraw draws left and right bars of width -offsetX,
		// and afterDraw draws bottom and top bars of height -offsetY. With zero offsets the bars
		// have no size.
		final Color color = Color.BLACK;
		StageRenderer.setup(stageWidth, stageHeight, offsetX, offsetY, new StageRenderer.RenderCallback() {
			@Override
			public void beforeDraw(SpriteBatch spriteBatch, float height, float offsetX) {
				float barWidth = -offsetX;
				ShapeDrawer.drawRect(spriteBatch, color, offsetX, 0, barWidth, height, true);
				ShapeDrawer.drawRect(spriteBatch, color, 480, 0, barWidth, height, true);
			}
			@Override
			public void afterDraw(SpriteBatch spriteBatch, float width, float offsetY) {
				float barHeight = -offsetY;
				ShapeDrawer.drawRect(spriteBatch, color, 0, offsetY, width, barHeight, true);
				ShapeDrawer.drawRect(spriteBatch, color, 0, screenHeight, width, barHeight, true);
			}
		});
		// Banner position 1 maps to the bottom in SdkAdBridge, where only 0 means the top.
		GameMain.platformBridge.loadBannerAd(1);
		GameMain.platformBridge.loadInterstitialAd();
		GameMain.platformBridge.loadRewardVideoAd();
	}
	
	@Override
	public void create() {
		// Menu does nothing; the back key routes by pendingAction, and any value not listed, such
		// as 5 or -1, only starts the transition.
		KeyManager.setCallback(new KeyManager.KeyCallback(false, true) {
			@Override
			public void onMenu() {
			}

			@Override
			public void onBack() {
				SliceTransition.obtain(0.3f, 2, 240, Interpolation.circleOut);
				switch (pendingAction) {
					case 0:
						// Each case uses the static instance of the screen it leaves, so that
						// screen must have set its instance.
						AchievementScreen.instance.setScreen(createMainMenuScreen());
						break;
					case 1:
						MainActivity.showExitDialog();
						break;
					case 2:
						PlaneSelectScreen.instance.setScreen(createMainMenuScreen());
						break;
					case 3:
						RankSelectScreen.instance.setScreen(createPlaneSelectScreen());
						break;
					case 4:
						LevelSelectScreen.instance.setScreen(createMainMenuScreen());
						break;
					case 6:
						// Leaving the upgrade screen returns to the main menu only while
						// GameState.isUnlocked(7) holds.
						if (GameState.isUnlocked(7)) {
							UpgradeScreen.instance.setScreen(createMainMenuScreen());
						}
						break;
					case 7:
						// The pause panel opens only while the scene is not already paused, and
						// the scene is paused only once popupGroup exists.
						if (!GameScene.isPaused()) {
							InGameMenu.showPausePanel();
							if (InGameMenu.popupGroup != null) {
								InGameMenu.popupGroup.addAction(Actions.scaleTo(1f, 1f, 0.3f, Interpolation.elasticOut));
								InGameMenu.shade.setVisible(true);
								GameScene.setPaused(true);
							}
						}
						break;
					case 8:
						if (GameState.isUnlocked(7)) {
							DialogHelper.showQuitDialog(1);
						}
						break;
				}
			}
		});
		
		// The viewport is set up before the first screen so that the loading screen is built on
		// the final stage size.
		initViewport();
		setScreen(createLoadingScreen());
		LoadingScreen.createLoadStage();
	}
	
	@Override
	public void dispose(){
		System.out.println("GMain dispose");
		// Pools and cached assets are released before the superclass disposes the screens.
		ObjectPool.freeAllPools();
		AssetCache.disposeAll();
		super.dispose();
	}
}
