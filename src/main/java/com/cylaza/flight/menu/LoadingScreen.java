/*
 * Runs loading sequences as frame-driven state machines that fade a black mask, advance the asset
 * loader, and show a percentage, a random tip and a looping loading particle before changing
 * screen. createLoadStage handles start-up: the logo effect, bulk loading of atlases, sounds, the
 * font, scripts and the database, reading the save, and entering the CG or main menu. showLoading
 * handles later moves to a screen chosen by id. Both register an updater under the same name and
 * share the static actors and loadingGroup. createLoadStage creates fadeMask and percentLabel,
 * which showLoading uses without creating them, so it must run first.
 */
package com.cylaza.flight.menu;

import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.core.BaseScreen;
import com.cylaza.flight.core.GameAssets;
import com.cylaza.flight.core.GameStorage;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.core.DataSource;
import com.cylaza.flight.scene.NumberLabel;
import com.cylaza.flight.scene.ShapeActor;
import com.cylaza.flight.action.script.EventScripts;
import com.cylaza.flight.data.BulletPattern;
import com.cylaza.flight.data.DialogHelper;
import com.cylaza.flight.data.GameDataLoader;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.ingame.InGameMenu;
import com.cylaza.flight.ingame.StageManager;
import com.cylaza.flight.scene.sprite.EffectActor;

/**
 * 加载界面。负责显示开机logo、百分比加载、加载进度条、操作提示。
 */
public class LoadingScreen extends BaseScreen
{
	static StageRenderer.Updater loadListener;
	static ShapeActor fadeMask;
	static EffectActor loadingBar;
	static NumberLabel percentLabel;
	static com.badlogic.gdx.scenes.scene2d.ui.Image tipsImage;

	private static EffectActor logoEffect;
	static final com.badlogic.gdx.graphics.Color fadeColor = com.badlogic.gdx.graphics.Color.BLACK;

	/**
	 * Set by the constructor and cleared in hide; switchTo and createLoadStage change screen
	 * through it, so it must refer to a live LoadingScreen when their final state runs.
	 */
	private static LoadingScreen instance;

	/**
	 * One group reused by every loading sequence; its actors are added and removed as the states
	 * change, and it moves between the top and ui layers.
	 */
	static com.badlogic.gdx.scenes.scene2d.Group loadingGroup = new com.badlogic.gdx.scenes.scene2d.Group();

	public LoadingScreen()
	{
		instance = this;
	}

	/**
	 * 显示加载进度并预加载资源，加载完成后跳转到指定界面
	 * @param before 当前界面，遮罩淡入后由它切换到加载界面
	 * @param targetScreenId 加载完成后要跳转的界面编号
	 * @return 加载界面的Group
	 */
	public static com.badlogic.gdx.scenes.scene2d.Group showLoading(final int targetScreenId, final BaseScreen before)
	{
		final int centerY = GameMain.screenHeight / 2;
		loadListener = new StageRenderer.Updater()
		{
			// State 0 fades the mask in, state 1 advances loading, and state 2 fades out and
			// switches screen; stateTime counts the seconds since the last setState.
			byte state = 0;
			float stateTime = 0;
			private void setState(byte state)
			{
				this.state = state;
				stateTime = 0;
			}
			
			@Override
			public boolean update(float delta)
			{
				switch (state)
				{
				case 0:
					// Until one second has passed, the mask alpha equals stateTime, for example
					// 0.5 at half a second; after that the mask is opaque, which hides the screen
					// change underneath.
					if (stateTime >= 1)
					{
						setState((byte)1);

						com.badlogic.gdx.graphics.g2d.TextureAtlas tipsAtlas = GameAssets.getTextureAtlas("ui/tips.pack");
						// MathUtils.random with two ints includes both ends, so one of tips1 to
						// tips6 is picked.
						tipsImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(tipsAtlas.findRegion("tips"+com.badlogic.gdx.math.MathUtils.random(1, 6)));
						tipsImage.setPosition(240-tipsImage.getWidth()/2,centerY+150);
						loadingGroup.remove();
						fadeMask.setColor(com.badlogic.gdx.graphics.Color.BLACK);
						before.setScreen(GameMain.createLoadingScreen());
						// percentLabel, created by createLoadStage, is reset to 0% for this run.
						loadingGroup.addActor(percentLabel);
						percentLabel.setText("0%");
						loadingGroup.addActor(tipsImage);
						// loadingGroup is added to the top layer again after setScreen so it stays
						// above the new loading screen.
						StageRenderer.addToLayer(Layer.top, loadingGroup);
						// Ids 0 and 3 queue extra loads here; id 3 has no case in preloadModule,
						// so its assets are queued only at this point.
						switch (targetScreenId)
						{
						case 0:
							BulletPattern.preloadPatterns();
							break;
						case 3:
							GameDataLoader.loadAssets(GameDataLoader.textureNames);
							BulletPattern.preloadUserPatterns();
							break;
						}
					}
					else fadeMask.setColor(0, 0, 0, stateTime/1);
					break;
				case 1:
					GameAssets.updateLoaded();
					// The progress is truncated, so 57.9 shows as 57%.
					int percent = (int)GameAssets.getProgress();
					percentLabel.setText(percent+"%");

					if (GameAssets.isLoaded())
					{
						setState((byte)2);
						SequenceAction action = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence();
						// The label is removed 0.8 seconds after loading ends, while the group
						// stays.
						action.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.8f));
						action.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor());
						percentLabel.addAction(action);
						// Once loading finishes, loadingGroup moves to the ui layer.
						StageRenderer.addToLayer(Layer.ui, loadingGroup);
					}
					break;
				case 2:
					// The mask alpha falls as 1 - stateTime, and the switch happens on the first
					// frame after more than one second.
					if (stateTime > 1)
					{
						// Queued pattern data is built now that loading is done; target 3 also
						// makes sure a player exists before plane selection.
						switch (targetScreenId)
						{
						case 0:
							BulletPattern.loadPatterns();
							break;
						case 3:
							BulletPattern.loadUserPatterns();
							GameScene.ensurePlayer();
							break;
						}
						
						loadingBar.fireFinished();
						tipsImage.remove();
						loadingGroup.remove();
						switchTo(targetScreenId);
						// True is returned only here, on the frame of the switch; every other
						// frame returns false.
						return true;
					}
					else fadeMask.setColor(0, 0, 0, 1 - stateTime/1);
					break;
				}
				
				// stateTime grows after the state is handled, so a state that was just set starts
				// from zero on its next frame.
				stateTime += delta;
				return false;
			}
		};
		
		fadeMask.setColor(0, 0, 0, 0);
		loadingGroup.addActor(fadeMask);

		StageRenderer.addToLayer(Layer.top, loadingGroup);
		// Module assets for ids 0 to 2 are queued before the updater starts; other ids queue
		// nothing here.
		preloadModule(targetScreenId);
		loadingBar = GameScene.spawnParticle("loading",loadingGroup,240,centerY-50,false);
		loadingBar.setLooping(true);
		StageRenderer.addUpdater("loadService", loadListener);
		GameMain.platformBridge.showBannerAd(1);
		return loadingGroup;
	}

	private static void preloadModule(int screenID)
	{
		switch (screenID)
		{
		case 0:
			StageManager.loadStage();
			InGameMenu.loadResources();
			break;
		case 1:
			LevelSelectScreen.loadAssets();
			break;
		case 2:
			RankSelectScreen.initAssets();
			break;
		}
	}

	private static void switchTo(int screenID)
	{
		// Ids 0 to 3 map to the game, level select, rank select and plane select screens; any
		// other id changes no screen.
		switch (screenID)
		{
		case 0:instance.setScreen(GameMain.createGameScreen());break;
		case 1:instance.setScreen(GameMain.createLevelSelectScreen());break;
		case 2:instance.setScreen(GameMain.createRankSelectScreen());break;
		case 3:instance.setScreen(GameMain.createPlaneSelectScreen());break;
		}
		System.gc();
	}

	/**
	 * 启动时的加载流程：显示logo特效，加载全部资源并显示进度，
	 * 完成后读取存档并进入菜单界面。
	 */
	public static com.badlogic.gdx.scenes.scene2d.Group createLoadStage()
	{
		final int centerY = GameMain.screenHeight / 2;
		// The mask is created once, covering 480 by screenHeight, and later sequences reuse it.
		if (fadeMask == null)
		{
			fadeMask = new ShapeActor();
			fadeMask.setRectangle(true,0, 0, 480, GameMain.screenHeight);
		}
		fadeMask.setColor(0,0,0,0);
		loadingGroup.addActor(fadeMask);

		loadListener = new StageRenderer.Updater()
		{
			// Builds an EventScripts object from the script file when the loader reaches it.
			GameAssets.DataFactory scriptFactory = new GameAssets.DataFactory()
			{
				@Override
				public Object create(String name, com.badlogic.gdx.files.FileHandle file)
				{
					return new EventScripts(file);
				}
			};
			// Ignores its file argument: it loads the database through GameDataLoader and returns
			// true.
			GameAssets.DataFactory dbFactory = new GameAssets.DataFactory()
			{
				@Override
				public Object create(String name, com.badlogic.gdx.files.FileHandle file)
				{
					GameDataLoader.loadDatabase();
					return true;
				}
			};
			// States -3 to -1 show the logo and load the bulk assets; states 0 to 2 then fade,
			// load the remaining data while showing a percentage, and hand over to the next
			// screen.
			byte state = -3;
			float stateTime = 0;
			
			private void setState(byte newState)
			{
				state = newState;
				stateTime = 0;
			}
			
			@Override
			public boolean update(float delta)
			{
				switch (state)
				{
				// One-shot setup: creates the label and the tip, loads the logo particle, queues
				// every atlasFiles entry with .pack appended and every soundFiles entry, and then
				// makes the mask opaque.
				case -3:
					GameScene.loadLoadingScreen();
					com.badlogic.gdx.graphics.g2d.TextureAtlas numAtlas = GameAssets.getTextureAtlas("ui/load_num.pack");
					percentLabel = new NumberLabel(numAtlas.findRegion("3"),"0%", "%", -5,4);
					com.badlogic.gdx.graphics.g2d.TextureAtlas tipsAtlas = GameAssets.getTextureAtlas("ui/tips.pack");
					tipsImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(tipsAtlas.findRegion("tips"+com.badlogic.gdx.math.MathUtils.random(1, 6)));
					SoundManager.preloadSound("kuai.ogg");
					GameScene.loadParticle("logox", "p/logox.p", "p/logox.pack");
					for (String file : atlasFiles)
					{
						GameAssets.prepareTextureAtlas(file + ".pack");
					}
					for (String file : soundFiles)
					{
						GameAssets.prepareSound(file);
					}
					setState((byte)-2);
					fadeMask.setColor(fadeColor);
					break;
				case -2:GameAssets.updateLoaded();
					// After 0.1 seconds the logo effect is spawned, while loading keeps advancing.
					if (stateTime >= 0.1f)
					{
						setState((byte)-1);
						logoEffect = GameScene.spawnParticle("logox",loadingGroup,240,centerY-50,false);
						fadeMask.setColor(fadeColor);
					}
					break;
				case -1:
					GameAssets.updateLoaded();
					// Waits for at least one second of logo and for all queued assets, so a slow
					// load keeps the logo up longer.
					if (stateTime >= 1 && GameAssets.isLoaded())
					{
						// 移除logo特效
						logoEffect.dispose();
						logoEffect.remove();
						logoEffect = null;
						// kuai.ogg is released, and the font, menu music, event scripts, database
						// and scene assets are queued for the percentage phase.
						GameAssets.releaseMusic("kuai.ogg");
						setState((byte)0);
						loadingGroup.addActor(percentLabel);
						percentLabel.setPosition(240, centerY-50);
						loadingGroup.addActor(tipsImage);
						tipsImage.setPosition(240-tipsImage.getWidth()/2,centerY+150);
						loadingBar = GameScene.spawnParticle("loading",loadingGroup,240,centerY-50,false);
						loadingBar.setLooping(true);
						
						// 加入加载队列
						GameAssets.prepareBitmapFont("zx.fnt");
						GameAssets.prepareMusic("bgm_menu.ogg");
						GameAssets.loadGameData(DataSource.internalFile("eScript.json"), scriptFactory);
						// eScript.json is read as an internal file and db as a local one, and each
						// goes through its own factory.
						GameAssets.loadGameData(DataSource.localFile("db"), dbFactory);
						GameScene.preloadAssets();
					}
					break;
				case 0:
					// The mask alpha rises to 1 over one second.
					if (stateTime >= 1)
					{
						setState((byte)1);
						fadeMask.setColor(fadeColor);
					}
					else fadeMask.setColor(0, 0, 0, stateTime/1);
					break;
				case 1:
					GameAssets.updateLoaded();
					int percent = (int)GameAssets.getProgress();
					percentLabel.setText(percent+"%");
					
					if (GameAssets.isLoaded())
					{
						setState((byte)2);
						SequenceAction action = com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence();
						action.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.8f));
						action.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor());
						percentLabel.addAction(action);
					}
					break;
				case 2:
					// The mask fades as 1 - stateTime, and the hand-over waits until 1.2 seconds
					// have passed.
					if (stateTime >= 1.2f)
					{
						GameScene.loadAllParticles();
						// These steps use data queued in state -1, such as zx.fnt, which becomes
						// the DialogHelper font.
						GameDataLoader.loadEventScripts("eScript.json");
						GameScene.loadParticle("center", "p/center.p", "p/center.pack");
						DialogHelper.font = GameAssets.getBitmapFont("zx.fnt");
						// 加载存档
						GameStorage.loadGame(0, null);
						// Save slot 0 is read just before this refresh.
						GameState.refreshAll();
						// Sounds prepared in state -3 are handed to SoundManager here.
						preloadSounds();
						loadingBar.fireFinished();
						tipsImage.remove();
						loadingGroup.remove();
						// MenuScreen2.showOpeningCg picks between the story screen and the main
						// menu.
						if (MenuScreen2.showOpeningCg)
						{
							instance.setScreen(GameMain.createCgScreen());
						}
						else instance.setScreen(GameMain.createMainMenuScreen());

						return true;
					}
					else fadeMask.setColor(0, 0, 0, 1 - stateTime/1);
					break;
				}
				
				stateTime += delta;
				return false;
			}
		};
		
		StageRenderer.addUpdater("loadService", loadListener);
		GameMain.platformBridge.showBannerAd(1);
		return loadingGroup;
	}
	
	
	/**
	 * Sound files queued in state -3 and passed to SoundManager once loading ends.
	 */
	final static String[] soundFiles = 
	{
		"bomb.ogg",
		"transform.ogg",
		"boom_l.ogg",
		"boom_m.ogg",
		"boom_s.ogg",
		"boom_user.ogg",
		"shield.ogg",
		"life.ogg",
		"powerup.ogg",
		"crystal.ogg",
		"laser.ogg",
		"warning.ogg",
		"rush.ogg",
		"boss_transform.ogg",
		
		"score.ogg",
		"entry.ogg",
		"mission_start.ogg",
		"mission_complete.ogg",
		"crash.mp3",
		"levelmax1.ogg",
		"levelmax2.ogg",
		"bullet1.ogg",
		"bullet2.ogg",
		"back.ogg",
		"sure.ogg",
		"planebigtosmall.ogg",
		"select.ogg",
		"logo.ogg",
		"button.ogg",
		"platrate.ogg",
		"pause.mp3",
		"word.ogg",
		"count.ogg",
		"unlockrank.ogg",
	};
	/**
	 * Preloads each sound through SoundManager after the loader has prepared the files.
	 */
	private static void preloadSounds()
	{
		for (String file : soundFiles)
		{
			SoundManager.preloadSound(file);
		}
	}
	/**
	 * Atlas base names: state -3 appends .pack, and the entries starting with p/ sit in that
	 * subfolder.
	 */
	final static String[] atlasFiles = 
	{
		"air",
		"boss1",
		"boss10",
		"boss11",
		"boss12",
		"boss1-ef",
		"boss2",
		"boss3",
		"boss4",
		"boss5",
		"boss6",
		"boss7",
		"boss8",
		"boss9",
		"bossair1",
		"bossair10",
		"bossair2",
		"bossair4",
		"diji02",
		"liaoji2",
		"liaoji3",
		"p/particleAtlas0",
		"p/particleAtlas1",
		"player1",
		"player2",
		"player3",
		"sparks1",
		"sucai",
		"transform1",
		"transform2",
		"transform3",
		"wing1",
		"zuheji"
	};

	@Override
	public void hide()
	{
		// Clears the ui layer, which holds loadingGroup while this screen shows, and drops the
		// instance.
		StageRenderer.clearLayer(Layer.ui);
		instance = null;
	}

	@Override
	public void show()
	{
		// Each showing puts the shared loadingGroup on the ui layer.
		StageRenderer.addToLayer(Layer.ui, loadingGroup);
	}

	@Override
	public void pause()
	{
	}
}
