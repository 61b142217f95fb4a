/*
 * Builds and runs the in-game HUD on the UI layer: score, gem, bomb and shield counters, the bomb,
 * shield and pause buttons, a row of life icons, a boss health bar and an energy bar. show builds
 * these in a fixed order, and update must then be called each frame to copy GameState values into
 * the counters and resize the clipped bars. The widgets and flags live in static fields so that
 * the static bomb, shield, pause and countdown helpers can reach them without an instance. Pausing
 * goes through GameScene.setPaused and SoundManager, and the pause panel resumes through
 * showCountdown, which hides the shade again. dispose clears the UI layer and unloads the atlases
 * that show loaded.
 */
package com.cylaza.flight.ingame;

import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.action.CallbackAction;
import com.cylaza.flight.action.ShakeAction;
import com.cylaza.flight.scene.NumberLabel;
import com.cylaza.flight.scene.ShapeActor;
import com.cylaza.flight.scene.sprite.EffectActor;
import com.cylaza.flight.core.RewardManager;
import com.cylaza.flight.core.BaseScreen;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.core.PatchFactory;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.core.ClipGroup;
import com.cylaza.flight.core.GameAssets;
import com.cylaza.flight.core.GameStorage;
import com.cylaza.flight.enemy.PlayerPlane;
import com.cylaza.flight.enemy.InsurancePlane;
import com.cylaza.flight.enemy.Boss;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.data.DialogHelper;
import com.cylaza.flight.data.UiAtlas;
import com.cylaza.flight.menu.RankSelectScreen;

public class InGameMenu {
	/**
	 * Full-screen black rectangle drawn over the HUD while paused; show creates it hidden, and
	 * showCountdown fades its alpha.
	 */
	public static ShapeActor shade;
	public static NumberLabel bombCounter;
	public static NumberLabel gemCounter;
	public static NumberLabel coinCounter;
	public static NumberLabel shieldCounter;
	public static byte mode;
	/**
	 * Set to false when the pause panel's libao button is clicked; nothing else in this class
	 * writes it.
	 */
	public static boolean libaoPending;
	/**
	 * Recomputed by update each frame from GameState.getCurrentBoss().
	 */
	static boolean bossActive;
	/**
	 * Set to true only by barAnimation, when it opens shop 3 after the boss bar sweep.
	 */
	static boolean freeReviveUsed;
	static boolean hasEnergy;
	/**
	 * Holds one icon per gem; refreshLives clears and rebuilds it.
	 */
	static Group livesGroup;
	/**
	 * The current pause panel, created anew by each showPausePanel call; barAnimation reads it to
	 * decide whether a shop may open.
	 */
	public static Group popupGroup;
	public static BaseScreen screenListener;
	public static Group activeDialog;
	public static Group tipGroup;
	/**
	 * Created eagerly, so getInstance always returns this same object.
	 */
	private static InGameMenu instance=new InGameMenu();
	static String[] levelCodes={"001","002","020","031","031"};
	/**
	 * Clip group whose clipped width shows the boss's remaining hp.
	 */
	ClipGroup bossHpBar;
	Group rootGroup;
	/**
	 * slotImage moves between rootGroup and bossHpBar depending on the bar's phase, so the clip
	 * applies to it only while it is inside the bar.
	 */
	Image slotFrame,slotImage,headerImage;
	/**
	 * True while no boss is present; the first update that sees a boss resets the bar, schedules
	 * the sweep and clears it.
	 */
	boolean needsRebuild;
	ClipGroup energyBar;
	Image energyIcon;

	// Fades the shade out while the countdown effect plays, then resumes the game.
	public static CallbackAction showCountdown(float duration,Group onFinish){
		return CallbackAction.create(new CallbackAction.Callback(){
				// Starts at 0, so the countdown particle and sound fire only on the first update.
				float elapsed;

				@Override
				public boolean update(float delta,Actor actor){
					if(elapsed==0){
						GameScene.spawnParticle("ui_countdown",Layer.ui.getGroup(),240f,GameMain.screenHeight/2,false);
						SoundManager.playSoundInstant("count.ogg");
					}
					// Alpha falls linearly from 0.8 to 0.3 over the duration; for example, with
					// duration 3 and elapsed 1.5 it is 0.8 - 0.25 = 0.55.
					shade.setColor(0,0,0,0.8f-(elapsed/duration)/2);
					elapsed+=delta;
					if(elapsed>=duration){
						// Alpha is set back to 0.8 before the shade is hidden.
						shade.setColor(0,0,0,0.8f);
						shade.setVisible(false);
						GameScene.setPaused(false);
						SoundManager.resumeAll();
						// onFinish is the panel to take off the stage; in showPausePanel it is
						// popupGroup itself.
						if(onFinish!=null){
							onFinish.remove();
						}
						actor.remove();
						// Returning true ends the action; false keeps it running on the next
						// frame.
						return true;
					}
					else return false;
				}
			});
	}
	public static void useBomb(){
		// The sound plays on every tap, even when the tap is then ignored.
		SoundManager.playSoundInstant("sure.ogg");
		// While a bomb is already active, the tap uses nothing.
		if(InsurancePlane.isBombActive()){
			return;
		}
		if(GameState.getBombs()>0){
			// Using the last bomb after level 1 shows the tip, the same rule buildTips applies for
			// zero bombs.
			if(GameState.getBombs()==1&&GameState.getLevel()>1){
				tipGroup.setVisible(true);
			}
			GameState.setBombs(GameState.getBombs()-1);
			InsurancePlane.triggerBomb();
			// The new bomb count is saved at once.
			GameStorage.saveGame(0, null);
		}
		else{
			// With no bombs the game pauses and opens shop 2, the same shop as pause panel button
			// 4.
			GameScene.setPaused(true);
			SoundManager.stopAll();
			DialogHelper.showShop(2);
		}
	}

	public static void refreshLives(){

		if(livesGroup.getChildren().size>0){
			livesGroup.clear();
		}
		int yOffset=0;
		// The row sits 30 px higher while a boss exists, so it clears the boss bar.
		if(GameState.getCurrentBoss()!=null){
			yOffset=30;
		}
		livesGroup.setPosition(10f,50f+yOffset);
		Image texture;
		for(int i=0;i<GameState.getGems();i++){
			// The region name comes from the selected plane index plus 22 with a "0" in front;
			// plane 1 gives "023-2".
			texture = new Image(UiAtlas.playAtlas.findRegion("0"+(GameState.getSelectedPlane()+22)+"-2"));
			// Icons run left to right with a 2 px gap.
			texture.setPosition(i*(texture.getWidth()+2),0);
			texture.setOrigin(texture.getWidth() / 2, texture.getHeight() / 2);
			livesGroup.addActor(texture);
		}
	}

	static void buildTips(){
		tipGroup = new Group();
		// The tip starts visible only when the player has no bombs past level 1; useBomb can show
		// it later.
		if(GameState.getBombs()==0&&GameState.getLevel()>1){
			tipGroup.setVisible(true);
		}
		else{
			tipGroup.setVisible(false);
		}
		Image tishiText=new Image(UiAtlas.playAtlas.findRegion("026"));
		tishiText.setPosition(3f,GameMain.screenHeight-105);
		// A looping particle taken from the "tishi" cache, placed near the top-left corner.
		EffectActor tipEffect=GameScene.findParticleCache("tishi").obtain(tipGroup,33,GameMain.screenHeight-32);
		tipEffect.setLooping(true);
		tipGroup.addActor(tipEffect);
		tipGroup.addActor(tishiText);
		StageRenderer.addToLayer(Layer.ui,tipGroup);
	}

	public static InGameMenu getInstance() {
		// Every call also writes 7 into GameMain.pendingAction; dispose later sets it to -1.
		GameMain.pendingAction=7;
		return instance;
	}

	// Opens the pause panel while the player is still alive.
	public static void showPausePanel(){
		// The guard stops panels from stacking while the game is already paused.
		if(GameScene.isPaused())
			return;
		if(GameScene.getPlayer().getHp()<=0)
			return;
		// A new group is made on each call; it starts at scale 0 and grows at the end of this
		// method.
		popupGroup=new Group();
		popupGroup.setPosition(0f,150f);
		popupGroup.setWidth(480f);
		popupGroup.setHeight(415f);
		popupGroup.setOrigin(popupGroup.getWidth()/2,popupGroup.getHeight()/2);
		popupGroup.setScale(0f);
		com.badlogic.gdx.scenes.scene2d.ui.Button libao;
		// The extra libao button is added only when isPauseBuy is set.
		if(GameMain.isPauseBuy){
			libao = PatchFactory.create(UiAtlas.pauseAtlas.findRegion("007"));
			libao.setPosition(240-libao.getWidth()/2,0);
			// The button turns gray while pressed and white on release.
			libao.addListener(new ClickListener(){
					@Override
					public boolean touchDown(InputEvent event,float x,float y,int pointer,int mouseButton){
						libao.setColor(com.badlogic.gdx.graphics.Color.GRAY);
						return super.touchDown(event,x,y,pointer,mouseButton);
					}

					@Override
					public void clicked(InputEvent ev,float x,float y){
						InGameMenu.libaoPending=false;
						SoundManager.playSoundInstant("sure.ogg");
						RewardManager.grantReward(15,6);
						GameScene.setPaused(true);
						super.clicked(ev,x,y);
					}

					@Override
					public void touchUp(InputEvent event,float x,float y,int pointer,int mouseButton){
						libao.setColor(com.badlogic.gdx.graphics.Color.WHITE);
						super.touchUp(event,x,y,pointer,mouseButton);
					}
				});
			popupGroup.addActor(libao);
			DialogHelper.addImageEffectDefault(libao,"ui_libao",popupGroup);
		}

		// Three buttons, or five with isPauseBuy; indexes 3 and 4 open shops.
		for(int i=0;i<(GameMain.isPauseBuy?5:3);i++){
			final com.badlogic.gdx.scenes.scene2d.ui.Button button;
			if(i!=2){
				// Region names are "00" plus the index plus one, so i = 0 gives "001".
				button=PatchFactory.create(UiAtlas.pauseAtlas.findRegion("00"+(i+1)));}
			else{
				com.badlogic.gdx.graphics.g2d.TextureRegion[] frames;
				// Button 2 toggles the sound. Its four frames are listed in swapped order, so
				// the image shown matches the current setting.
				if(!GameState.isMuted()){
					frames = new com.badlogic.gdx.graphics.g2d.TextureRegion[4];
					frames[0] = UiAtlas.pauseAtlas.findRegion("00"+(i+1)+"-3");
					frames[1] = UiAtlas.pauseAtlas.findRegion("00"+(i+1)+"-4");
					frames[2] = UiAtlas.pauseAtlas.findRegion("00"+(i+1));
					frames[3] = UiAtlas.pauseAtlas.findRegion("00"+(i+1)+"-2");
				}
				else{
					frames = new com.badlogic.gdx.graphics.g2d.TextureRegion[4];
					frames[0] = UiAtlas.pauseAtlas.findRegion("00"+(i+1));
					frames[1] = UiAtlas.pauseAtlas.findRegion("00"+(i+1)+"-2");
					frames[2] = UiAtlas.pauseAtlas.findRegion("00"+(i+1)+"-3");
					frames[3] = UiAtlas.pauseAtlas.findRegion("00"+(i+1)+"-4");
				}

				button=PatchFactory.create(frames);}
			// Buttons are centered on x 240 and stacked 80 px apart from y 100; i = 4 lands at
			// 420.
			button.setPosition(240-button.getWidth()/2,80*(i+1)+20);
			// A final copy of the index is captured by the listener below.
			final int choice=i;
			button.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent ev,float x,float y){
						SoundManager.playSoundInstant("sure.ogg");
						switch(choice){
							case 0:
								// Resume shrinks the panel, then runs a three-second countdown
								// that removes the panel, hides the shade and unpauses.
								popupGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(0,0,0.3f,com.badlogic.gdx.math.Interpolation.elasticOut),showCountdown(3,popupGroup)));
								break;
							case 1:
								DialogHelper.showQuitDialog(1);
								break;
							case 2:
								// A single flag mutes both music and sounds.
								GameState.setMuted(!GameState.isMuted());
								SoundManager.setMusicPaused(GameState.isMuted());
								SoundManager.setSoundsDisabled(GameState.isMuted());
								break;
							case 3:
								DialogHelper.showShop(3);
								GameScene.setPaused(true);
								break;
							case 4:
								DialogHelper.showShop(2);
								GameScene.setPaused(true);
								break;
						}
						super.clicked(ev,x,y);
					}

					@Override
					public boolean touchDown(InputEvent event,float x,float y,int pointer,int mouseButton){
						button.setColor(com.badlogic.gdx.graphics.Color.GRAY);
						return super.touchDown(event,x,y,pointer,mouseButton);
					}

					@Override
					public void touchUp(InputEvent event,float x,float y,int pointer,int mouseButton){
						button.setColor(com.badlogic.gdx.graphics.Color.WHITE);
						super.touchUp(event,x,y,pointer,mouseButton);
					}
				});
			popupGroup.addActor(button);}
		// The panel grows from scale 0 to 1 with an elastic ease.
		popupGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1,1,0.3f,com.badlogic.gdx.math.Interpolation.elasticOut));
		shade.setVisible(true);
		GameScene.setPaused(true);
		SoundManager.stopAll();
		StageRenderer.addToLayer(Layer.ui,popupGroup);
		// Calls the platform bridge's showInterstitialAd each time the panel opens.
		GameMain.platformBridge.showInterstitialAd();
	}

	/**
	 * Loads the atlases and the "warning" and "libao2" particle effects; buildUi takes its libao2
	 * effect from this cache.
	 */
	public static void loadResources(){

		UiAtlas.loadPlay();
		UiAtlas.loadSupply();
		GameScene.loadParticle("warning","p/warning.p","p/warning.pack");
		GameScene.loadParticle("libao2",

									"p/libao2.p","p/libao2.pack");
	}

	public static void showMission(){
		int centerY=GameMain.screenHeight / 2 - 50;
		Group effectGroup=GameScene.getEffectGroup();
		GameScene.spawnParticle("mission",effectGroup,480/2,centerY,false);
		// Game mode 0 shows the rank picked on RankSelectScreen; other modes show the selected
		// level.
		int rank=StageManager.getGameMode()==0?RankSelectScreen.selectedRank:GameState.getSelectedLevel();
		final NumberLabel rankLabel=new NumberLabel(UiAtlas.playAtlas.findRegion("14"),rank,-15);
		rankLabel.setScale(0.2f);
		rankLabel.setAlign(4);
		// The label starts transparent at scale 0.2, 150 px below where it rises to.
		rankLabel.setColor(1,1,1,0);
		rankLabel.setPosition(340,centerY-150);
		effectGroup.addActor(rankLabel);
		// Steps: wait 0.1 s, rise 150 px while fading in and scaling to 1 over 0.5 s, hold 1.1 s,
		// slide 300 px right over 0.5 s, then remove itself, 2.2 s in all.
		SequenceAction seq=com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence();
		seq.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f));
		seq.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel(
				com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0,150,0.5f,com.badlogic.gdx.math.Interpolation.pow3Out),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.5f),
				com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1,1,0.5f)));
		seq.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(1.1f));
		seq.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(300,0,0.5f));
		seq.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.removeActor());
		rankLabel.addAction(seq);
	}

	public static void useShield(){
		// The shield sound plays whether or not a shield is left.
		SoundManager.playSoundInstant("shield.ogg");
		if(GameState.getShields()>0){
			GameState.consumeShield();
			ShakeAction shake=ShakeAction.create(0.5f,Layer.sprite);
			PlayerPlane player=GameScene.getPlayer();
			// Clears the StageManager pause before the shake and invulnerability start.
			StageManager.setPaused(false);
			player.addAction(shake);
			// Gives the player an invulnerability timer of 1.
			player.setInvulnTimer(1);
			player.updateShieldEffect();
			GameScene.spawnParticle("useshield",GameScene.getPickupGroup(),player.getHitX(),player.getHitY(),false);
		}
		else{
			// With no shields the game pauses and opens shop 3.
			GameScene.setPaused(true);
			SoundManager.stopAll();
			DialogHelper.showShop(3);
		}
	}

	private void buildUi(){
		Image bombUi;
		Image coinPanel;
		Image gemPanel;
		com.badlogic.gdx.scenes.scene2d.ui.Button pauseButton,bombButton,shieldButton;
		bombUi=new Image(UiAtlas.playAtlas.findRegion("01"));
		bombUi.setPosition(0,0);
		coinPanel=new Image(UiAtlas.playAtlas.findRegion("10"));
		gemPanel=new Image(UiAtlas.playAtlas.findRegion("9"));
		pauseButton=PatchFactory.create(UiAtlas.playAtlas.findRegion("13-2"),UiAtlas.playAtlas.findRegion("13-4"));
		bombButton=PatchFactory.create(UiAtlas.playAtlas.findRegion("5"));
		shieldButton=PatchFactory.create(UiAtlas.playAtlas.findRegion("7"));
		// The first counter shows the score, not a gem count.
		coinCounter=new NumberLabel(UiAtlas.playAtlas.findRegion("12"),GameState.getScore(),-3);
		gemCounter=new NumberLabel(UiAtlas.playAtlas.findRegion("12"),GameState.getGems(),-3);
		bombCounter=new NumberLabel(UiAtlas.playAtlas.findRegion("11"),GameState.getBombs(),0,(byte)0);
		shieldCounter=new NumberLabel(UiAtlas.playAtlas.findRegion("11"),GameState.getShields(),0,(byte)6);
		coinPanel.setPosition(1,0);
		coinCounter.setPosition(coinPanel.getX()+95,13);
		gemPanel.setPosition(215,0);
		gemCounter.setPosition(gemPanel.getX()+95,13);
		pauseButton.setPosition(431,3);
		// The bomb and shield buttons sit in the top corners, 78 px below the top edge.
		bombButton.setPosition(-10,GameMain.screenHeight-78);
		shieldButton.setPosition(402,GameMain.screenHeight-78);
		bombCounter.setPosition(bombButton.getX()+95,GameMain.screenHeight-25);
		shieldCounter.setPosition(shieldButton.getX()-5,GameMain.screenHeight-25);
		// Actors are drawn in the order they are added, so later ones appear on top.
		StageRenderer.addToLayer(Layer.ui,bombUi);
		StageRenderer.addToLayer(Layer.ui,coinPanel);
		StageRenderer.addToLayer(Layer.ui,gemPanel);
		StageRenderer.addToLayer(Layer.ui,coinCounter);
		StageRenderer.addToLayer(Layer.ui,gemCounter);
		StageRenderer.addToLayer(Layer.ui,pauseButton);
		StageRenderer.addToLayer(Layer.ui,bombButton);
		StageRenderer.addToLayer(Layer.ui,shieldButton);
		StageRenderer.addToLayer(Layer.ui,bombCounter);
		StageRenderer.addToLayer(Layer.ui,shieldCounter);
		// The effect is obtained with no parent and added to the layer below; an empty 80 by 80
		// Actor over it serves as the touch target.
		EffectActor libao=GameScene.findParticleCache("libao2").obtain(null, 35,GameMain.screenHeight-125);
		libao.setLooping(true);
		Actor libaoTap=new Actor();
		libaoTap.setPosition(25,GameMain.screenHeight-150);
		libaoTap.setWidth(80);
		libaoTap.setHeight(80);
		libaoTap.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent ev,float x,float y){
					SoundManager.playSoundInstant("sure.ogg");
					GameScene.setPaused(true);
					SoundManager.stopAll();
					// Pauses and stops sound before calling grantReward with (15, 7).
					RewardManager.grantReward(15,7);
					super.clicked(ev,x,y);
				}});
		StageRenderer.addToLayer(Layer.ui,libao);
		StageRenderer.addToLayer(Layer.ui,libaoTap);
		pauseButton.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event,float x,float y,int pointer,int mouseButton){
					pauseButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
					return super.touchDown(event,x,y,pointer,mouseButton);
				}

				@Override
				public void clicked(InputEvent ev,float x,float y){
					SoundManager.playSoundInstant("pause.mp3");
					// showPausePanel can return early; the steps below run whenever popupGroup is
					// non-null, repeating the grow, shade and pause steps.
					InGameMenu.showPausePanel();
					if(InGameMenu.popupGroup!=null){
						InGameMenu.popupGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1,1,0.3f,com.badlogic.gdx.math.Interpolation.elasticOut));
						InGameMenu.shade.setVisible(true);
						GameScene.setPaused(true);
						SoundManager.stopAll();
					}
					super.clicked(ev,x,y);
				}

				@Override
				public void touchUp(InputEvent event,float x,float y,int pointer,int mouseButton){
					pauseButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
					super.touchUp(event,x,y,pointer,mouseButton);
				}
			});
		// The bomb fires on touchDown rather than on click, so it acts on press; returning true
		// claims the touch.
		bombButton.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent ev,float x,float y,int pointer,int mouseButton){
					useBomb();
					return true;
				}

				@Override
				public void clicked(InputEvent ev,float x,float y){
					super.clicked(ev,x,y);
				}
			});
		// The shield fires on press in the same way as the bomb.
		shieldButton.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent ev,float x,float y,int pointer,int mouseButton){
					useShield();
					return true;
				}
				@Override
				public void clicked(InputEvent ev,float x,float y){
					super.clicked(ev,x,y);
				}
			});
	}

	// Sweeps the boss bar in over the first half and out over the second, then may offer a shop.
	CallbackAction barAnimation(final float duration,final ClipGroup bar){
		return CallbackAction.create(new CallbackAction.Callback(){
				float elapsed;
				@Override
				public boolean update(float delta,Actor actor){
					elapsed+=delta;

					if(elapsed<=duration/2){

						// At the start of the first half, the slot image is moved into the bar
						// once, at the bar's origin, and the lives row is refreshed.
						if(slotImage.getParent()!=bar){

							headerImage.setVisible(true);
							slotImage.setVisible(true);
							slotImage.setPosition(0,0);
							refreshLives();
							bar.addActor(slotImage);
						}
						// During the first half of the sweep, the width grows linearly to full.
						// With duration 2 and elapsed 0.5, that is half the bar width.
						bar.setClip(0,0,elapsed*bar.getWidth()/(duration/2f),bar.getHeight());

					}
					else{
						// At the start of the second half, the slot image goes back to rootGroup,
						// slotFrame goes into the bar, and swapActor puts the bar after the slot
						// image so the bar is drawn above it.
						if(slotImage.getParent()==bar){
							slotImage.setPosition(66,47);
							rootGroup.addActor(slotImage);
							bar.addActor(slotFrame);
							rootGroup.swapActor(slotImage,bar);
						}
						// The clip grows again from at least 1 px; with duration 2 and elapsed
						// 1.5, the width is 0.5 * width / 1, half the bar.
						bar.setClip(0,0,Math.max((elapsed-duration/2)*bar.getWidth()/(duration/2),1),bar.getHeight());
					}
					if(elapsed>=duration){
						// elapsed is reset so the same callback could start over.
						elapsed=0f;
						// With isPushGift set, a shop may open once the sweep ends, but only when
						// no dialog, pause or panel is present.
						if(GameMain.isPushGift){
							int shopType;
							// Outside level 12, shop 3 opens only when the player has no shields;
							// level 12 opens shop 15 whatever the shield count.
							if(GameState.getLevel()!=12){
								if(GameState.getShields()>0||activeDialog!=null||GameScene.isPaused()||popupGroup!=null){
									return true;
								}
								freeReviveUsed=true;
								GameScene.setPaused(true);
								SoundManager.stopAll();
								shopType=3;
							}
							else{
								if(activeDialog!=null||GameScene.isPaused()||popupGroup!=null){
									return true;
								}
								GameScene.setPaused(true);
								SoundManager.stopAll();
								shopType=15;
							}
							DialogHelper.showShop(shopType);

						}
						// The action ends at this point whether or not a shop opened.
						return true;
					}
					else return false;
				}
			});
	}

	public void show(BaseScreen screenListener){

		UiAtlas.loadPlay();
		UiAtlas.loadSupply();
		// Set to true so the first boss seen by update starts the bar sweep.
		needsRebuild=true;
		// livesGroup must exist before buildUi and refreshLives run.
		livesGroup = new Group();
		GameScene.setPaused(false);
		InGameMenu.screenListener = screenListener;
		buildUi();
		shade = new ShapeActor();
		shade.setRectangle(true,0,0,480,GameMain.screenHeight);
		// Initial shade alpha is 0.6; showCountdown later changes it.
		shade.setColor(0,0,0,0.6f);
		shade.setVisible(false);
		buildHud();
		refreshLives();
		StageRenderer.addToLayer(Layer.ui,rootGroup);
		StageRenderer.addToLayer(Layer.ui,livesGroup);
		buildTips();
		// The shade is added after the rest of the HUD, so it is drawn over the HUD when shown.
		StageRenderer.addToLayer(Layer.ui,shade);
		DialogHelper.showTopBar();
	}

	public void dispose(){
		// Removes every actor on the UI layer, then unloads the atlases that show loaded.
		StageRenderer.clearLayer(Layer.ui);
		UiAtlas.unloadPlay();
		UiAtlas.unloadSupply();
		GameAssets.finishLoading();
		// Clears the current boss so the next show starts without boss bar state.
		GameState.setCurrentBoss(null);
		GameMain.setPendingAction(-1);
	}

	void buildHud(){
		rootGroup = new Group();
		headerImage=new Image(UiAtlas.playAtlas.findRegion("1"));
		headerImage.setPosition(11,46);
		headerImage.setVisible(false);
		slotFrame=new Image(UiAtlas.playAtlas.findRegion("2-2"));
		slotImage=new Image(UiAtlas.playAtlas.findRegion("2"));
		// slotImage and bossHpBar share the point (66, 47), and the bar is sized to slotFrame.
		slotImage.setPosition(66,47);
		slotImage.setVisible(false);
		bossHpBar = new ClipGroup();
		bossHpBar.setPosition(66,47);
		bossHpBar.setWidth(slotFrame.getWidth());
		bossHpBar.setHeight(slotFrame.getHeight());
		// Clipping stays off until update sees a boss.
		bossHpBar.setClipEnabled(false);
		rootGroup.addActor(slotImage);
		rootGroup.addActor(bossHpBar);
		// headerImage goes straight onto the layer, not into rootGroup.
		StageRenderer.addToLayer(Layer.ui,
									   headerImage);
		energyIcon=new Image(UiAtlas.playAtlas.findRegion("3"));
		energyIcon.setPosition(110,GameMain.screenHeight-30);
		Image energyFrame;
		energyFrame=new Image(UiAtlas.playAtlas.findRegion("4"));
		energyBar = new ClipGroup();
		energyBar.setClipEnabled(false);
		// energyBar holds the frame image; update sets its clip width.
		energyBar.setPosition(480 - 317,GameMain.screenHeight - 27);
		energyBar.setWidth(energyFrame.getWidth());
		energyBar.setHeight(energyFrame.getHeight());
		energyBar.addActor(energyFrame);
		StageRenderer.addToLayer(Layer.ui,energyIcon);
		StageRenderer.addToLayer(Layer.ui,energyBar);
	}

	/**
	 * Undoes the second half of barAnimation: the slot image goes back into rootGroup hidden and
	 * slotFrame leaves the bar, so a new sweep starts clean.
	 */
	void resetBar(){
		slotImage.setPosition(66,47);
		slotImage.setVisible(false);
		rootGroup.addActor(slotImage);
		bossHpBar.removeActor(slotFrame);

	}

	public void update(){
		coinCounter.setNumber(GameState.getScore());
		gemCounter.setNumber(GameState.getGems());
		bombCounter.setNumber(GameState.getBombs());
		shieldCounter.setNumber(GameState.getShields());
		bossActive=GameState.getCurrentBoss() != null;
		hasEnergy=GameState.getEnergy()>0;
		// Width is proportional to energy; energy 30 of 120 on a 200 px bar gives 50, with a floor
		// of 1 px.
		float  energyWidth=GameState.getEnergy()*energyBar.getWidth()/GameState.getMaxEnergy();
		if(energyWidth<1){
			energyWidth=1;
		}
		if(bossActive){

			// On the first frame with a boss, the sweep is scheduled after a 4 s delay and lasts 2
			// s.
			if(needsRebuild){
				resetBar();
				com.badlogic.gdx.scenes.scene2d.actions.DelayAction delay=com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(4f);
				CallbackAction action=barAnimation(2f,bossHpBar);
				bossHpBar.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(delay,action));
				refreshLives();
				needsRebuild=false;
			}

			// Clipping is re-enabled every frame while a boss is present.
			bossHpBar.setClipEnabled(true);
			Boss boss=GameState.getCurrentBoss();
			float barWidth;
			if(boss.getHp()>boss.getPhaseThreshold()){
				// Above the phase threshold, the bar shows only the hp left over that threshold,
				// scaled against fullHp minus the threshold. For example, hp 80, threshold 50,
				// fullHp 100 and width 200 give 30*200/50 = 120. Values under 1 are raised to 1 so
				// the bar never vanishes.
				barWidth=(boss.getHp()-boss.getPhaseThreshold())*bossHpBar.getWidth()/(boss.getFullHp()-boss.getPhaseThreshold());
				if(barWidth<1){
					barWidth=1;
				}
			}
			else{
				// At or below the phase threshold the bar measures plain hp against it.
				// For example, hp 25, threshold 50 and width 200 give 100. The slot image is
				// also moved into the bar here, only once, so that it is clipped along with it.
				barWidth=boss.getHp()*bossHpBar.getWidth()/boss.getPhaseThreshold();
				if(barWidth<1){
					barWidth=1;
				}
				if(slotImage.getParent()!=bossHpBar){

					slotImage.setPosition(0,0);
					bossHpBar.addActor(slotImage);
				}
			}

			bossHpBar.setClip(0,0,barWidth,bossHpBar.getHeight());
		}

		else{
			// On the first frame after a boss is gone, the lives row is rebuilt to drop its 30 px
			// offset; needsRebuild then stops it from repeating.
			if(!needsRebuild)refreshLives();
			headerImage.setVisible(false);
			bossHpBar.setClipEnabled(false);
			needsRebuild=true;
		}
		// The energy icon and clip show only while energy is above zero.
		if(hasEnergy){
			energyIcon.setVisible(true);
			energyBar.setClip(0,0,energyWidth,energyBar.getHeight());
			energyBar.setClipEnabled(true);
		}
		else{
			energyIcon.setVisible(false);
			energyBar.setClipEnabled(false);
		}

	}


}
