package com.cylaza.flight.ingame;

import com.badlogic.gdx.f.a.a.q;
import com.badlogic.gdx.f.a.b.c;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.c.d;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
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
	public static ShapeActor shade;
	public static NumberLabel bombCounter;
	public static NumberLabel gemCounter;
	public static NumberLabel coinCounter;
	public static NumberLabel shieldCounter;
	public static byte mode;
	public static boolean libaoPending;
	static boolean hasTarget;
	static boolean freeReviveUsed;
	static boolean hasBoost;
	static e barGroup;
	public static e popupGroup;
	public static BaseScreen screenListener;
	public static e activeDialog;
	public static e tipGroup;
	private static InGameMenu instance=new InGameMenu();
	static String[] levelCodes={"001","002","020","031","031"};
	ClipGroup timerBar;
	e rootGroup;
	c slotFrame,slotImage,headerImage;
	boolean needsRebuild;
	ClipGroup energyBar;
	c energyIcon;

	// Fades the shade out while the countdown effect plays, then resumes the game.
	public static CallbackAction showCountdown(float duration,e onFinish){
		return CallbackAction.create(new CallbackAction.Callback(){
				float elapsed;

				@Override
				public boolean update(float delta,b_2 actor){
					// elapsed is zero only on the first update, so the effect and the sound start
					// once.
					if(elapsed==0){
						GameScene.spawnParticle("ui_countdown",Layer.ui.getGroup(),240f,GameMain.screenHeight/2,false);
						SoundManager.playSoundInstant("count.ogg");
					}
					// Shade alpha falls from 0.8 toward 0.3 over the duration. For example, with
					// duration 3 and elapsed 1.5 it is 0.8 - 0.25 = 0.55.
					shade.b(0,0,0,0.8f-(elapsed/duration)/2);
					elapsed+=delta;
					if(elapsed>=duration){
						// Alpha is reset to 0.8 before hiding, so the next time the shade is shown
						// it starts from that value.
						shade.b(0,0,0,0.8f);
						shade.setVisible(false);
						GameScene.setPaused(false);
						SoundManager.resumeAll();
						e c=onFinish;
						if(c!=null){
							c.a();
						}
						actor.a();
						return true;
					}
					else return false;
				}
			});
	}
	public static void useBomb(){
		SoundManager.playSoundInstant("sure.ogg");
		// While a bomb is already running, a press plays the sound but uses no bomb.
		if(InsurancePlane.isBombActive()){
			return;
		}
		if(GameState.getBombs()>0){
			// When the last bomb is used after level 1, the tip group is turned on, the same rule
			// buildTips applies at start when the player has no bombs.
			if(GameState.getBombs()==1&&GameState.getLevel()>1){
				tipGroup.a(true);
			}
			GameState.setBombs(GameState.getBombs()-1);
			InsurancePlane.triggerBomb();
			GameStorage.saveGame(0, null);
		}
		else{
			GameScene.setPaused(true);
			SoundManager.stopAll();
			DialogHelper.showShop(2);
		}
	}

	public static void refreshLives(){

		if(barGroup.B().b>0){
			barGroup.g();
		}
		int h=0;
		if(GameState.getScreen()!=null){
			// During a boss, the lives row sits 30 units higher, at y 80 instead of 50.
			h=30;
		}
		barGroup.a((float)10,((float)50)+h);
		c texture;
		for(int i=0;i<GameState.getGems();i++){
			// The icon name comes from the plane type. For example, type 0 gives "022-2". Icons
			// are laid out side by side with a 2-unit gap.
			texture = new c(UiAtlas.playAtlas.a("0"+(GameState.getLives()+22)+"-2"));
			texture.a(i*(texture.n()+2),0);
			texture.e(texture.n() / 2, texture.o() / 2);
			barGroup.b(texture);
		}
	}

	static void buildTips(){
		tipGroup = new e();
		if(GameState.getBombs()==0&&GameState.getLevel()>1){
			tipGroup.a(true);
		}
		else{
			tipGroup.a(false);
		}
		c tishiText=new c(UiAtlas.playAtlas.a("026"));
		tishiText.a(3f,GameMain.screenHeight-105);
		EffectActor l=GameScene.findParticleGroup("tishi").obtain(tipGroup,33,GameMain.screenHeight-32);
		l.setLooping(true);
		tipGroup.b(l);
		tipGroup.b(tishiText);
		StageRenderer.addLayerListener(Layer.ui,tipGroup);
	}

	public static InGameMenu getInstance() {
		// Every call to getInstance also sets the pending action to 7.
		GameMain.pendingAction=7;
		return instance;
	}

	// Opens the pause panel while the player is still alive.
	public static void showRevivePanel(){
		// The panel opens only when the game is running and the player still has hp above zero.
		if(GameScene.isPaused())
			return;
		if(GameScene.getPlayer().getHp()>0){}
		else{
			return;
		}
		popupGroup=new e();
		popupGroup.a(0f,150f);
		popupGroup.d(480f);
		popupGroup.e(415f);
		popupGroup.e(popupGroup.n()/2,popupGroup.o()/2);
		popupGroup.h(0f);
		com.badlogic.gdx.f.a.b.a libao;
		if(GameMain.isPauseBuy){
			libao = PatchFactory.create(UiAtlas.pauseAtlas.a("007"));
			libao.a(240-libao.n()/2,0);
			libao.a(new d(){
					@Override
					public boolean a(f event,float x,float y,int pointer,int mouseButton){
						libao.a(com.badlogic.gdx.graphics.b.h);
						return super.a(event,x,y,pointer,mouseButton);
					}

					@Override
					public void b(f ev,float x,float y){
						InGameMenu.libaoPending=false;
						SoundManager.playSoundInstant("sure.ogg");
						RewardManager.grantReward(15,6);
						GameScene.setPaused(true);
						super.b(ev,x,y);
					}

					@Override
					public void b(f event,float x,float y,int pointer,int mouseButton){
						libao.a(com.badlogic.gdx.graphics.b.b);
						super.b(event,x,y,pointer,mouseButton);
					}
				});
			popupGroup.b(libao);
			DialogHelper.addImageEffectDefault(libao,"ui_libao",popupGroup);
		}

		// This gives 5 buttons when pause-buy is on and 3 otherwise. Buttons are placed at y 100,
		// 180, 260 and so on.
		for(int i=0;i<(GameMain.isPauseBuy?5:3);i++){
			final com.badlogic.gdx.f.a.b.a button;
			if(i!=2){
				button=PatchFactory.create(UiAtlas.pauseAtlas.a("00"+(i+1)));}
			else{
				com.badlogic.gdx.graphics.g2d.i[] equ;
				// Button 2 toggles the alt layout. Its four frames are listed in swapped order, so
				// the image shown matches the current setting.
				if(!GameState.isPaused()){
					equ = new com.badlogic.gdx.graphics.g2d.i[4];
					equ[0] = UiAtlas.pauseAtlas.a("00"+(i+1)+"-3");
					equ[1] = UiAtlas.pauseAtlas.a("00"+(i+1)+"-4");
					equ[2] = UiAtlas.pauseAtlas.a("00"+(i+1));
					equ[3] = UiAtlas.pauseAtlas.a("00"+(i+1)+"-2");
				}
				else{
					equ = new com.badlogic.gdx.graphics.g2d.i[4];
					equ[0] = UiAtlas.pauseAtlas.a("00"+(i+1));
					equ[1] = UiAtlas.pauseAtlas.a("00"+(i+1)+"-2");
					equ[2] = UiAtlas.pauseAtlas.a("00"+(i+1)+"-3");
					equ[3] = UiAtlas.pauseAtlas.a("00"+(i+1)+"-4");
				}

				button=PatchFactory.create(equ);}
			button.a(240-button.n()/2,80*(i+1)+20);
			final int choice=i;
			button.a(new d(){
					@Override
					public void b(f ev,float x,float y){
						SoundManager.playSoundInstant("sure.ogg");
						int shopType;
						switch(choice){
							case 0:
								// Resume shrinks the panel over 0.3 s and then runs the 3 s
								// countdown, which unpauses the game.
								popupGroup.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.e(0,0,0.3f,com.badlogic.gdx.math.b.C),showCountdown(3,popupGroup)));
								break;
							case 1:
								DialogHelper.showResultDialog(1);
								break;
							case 2:
								// A single flag drives both the layout and the mute state, for
								// music and sounds.
								GameState.setEnabled(!GameState.isPaused());
								SoundManager.setMusicPaused(GameState.isPaused());
								SoundManager.setSoundsDisabled(GameState.isPaused());
								break;
							case 3:
								shopType=3;
								DialogHelper.showShop(shopType);
								GameScene.setPaused(true);
								break;
							case 4:
								shopType=2;
								DialogHelper.showShop(shopType);
								GameScene.setPaused(true);
								break;
						}
						super.b(ev,x,y);
					}

					@Override
					public boolean a(f event,float x,float y,int pointer,int mouseButton){
						button.a(com.badlogic.gdx.graphics.b.h);
						return super.a(event,x,y,pointer,mouseButton);
					}

					@Override
					public void b(f event,float x,float y,int pointer,int mouseButton){
						button.a(com.badlogic.gdx.graphics.b.b);
						super.b(event,x,y,pointer,mouseButton);
					}
				});
			popupGroup.b(button);}
		// The panel is scaled up from the zero scale set above.
		popupGroup.a(com.badlogic.gdx.f.a.a.a.e(1,1,0.3f,com.badlogic.gdx.math.b.C));
		shade.setVisible(true);
		GameScene.setPaused(true);
		SoundManager.stopAll();
		StageRenderer.addLayerListener(Layer.ui,popupGroup);
		GameMain.platformBridge.reset();
	}

	public static void loadResources(){

		UiAtlas.loadPlay();
		UiAtlas.loadSupply();
		GameScene.loadParticleGroup("warning","p/warning.p","p/warning.pack");
		GameScene.loadParticleGroup("libao2",

									"p/libao2.p","p/libao2.pack");
	}

	public static void showMission(){
		int h=GameMain.screenHeight / 2 - 50;
		e d=GameScene.getEffectGroup();
		GameScene.spawnParticle("mission",d,480/2,h,false);
		// In mode 0 the shown rank is the number of unlocked ranks. Otherwise it is the current
		// rank.
		int rank=StageManager.getGameMode()==0?RankSelectScreen.unlockedRanks:GameState.getSelectedLevel();
		final NumberLabel n=new NumberLabel(UiAtlas.playAtlas.a("14"),rank,-15);
		n.h(0.2f);
		n.setAlign(4);
		n.b(1,1,1,0);
		n.a(340,h-150);
		d.b(n);
		// The label waits briefly, then drops 150 units while fading in and scaling up. It holds
		// for 1.1 s, slides away 300 units, and finally runs the last action in the sequence.
		q seq=com.badlogic.gdx.f.a.a.a.b();
		seq.a(com.badlogic.gdx.f.a.a.a.c(0.1f));
		seq.a(com.badlogic.gdx.f.a.a.a.b(
				com.badlogic.gdx.f.a.a.a.b(0,150,0.5f,com.badlogic.gdx.math.b.h),
				com.badlogic.gdx.f.a.a.a.b(0.5f),
				com.badlogic.gdx.f.a.a.a.c(1,1,0.5f)));
		seq.a(com.badlogic.gdx.f.a.a.a.c(1.1f));
		seq.a(com.badlogic.gdx.f.a.a.a.b(300,0,0.5f));
		seq.a(com.badlogic.gdx.f.a.a.a.a());
		n.a(seq);
	}

	public static void useShield(){
		SoundManager.playSoundInstant("shield.ogg");
		if(GameState.getShields()>0){
			GameState.consumeShield();
			// The shake action is passed to the player together with a 1 s invulnerability timer
			// before the shield effect is refreshed.
			ShakeAction ax=ShakeAction.create(0.5f,Layer.sprite);
			PlayerPlane p=GameScene.getPlayer();
			StageManager.setPaused(false);
			p.addAction(ax);
			p.setInvulnTimer(1);
			p.updateShieldEffect();
			GameScene.spawnParticle("useshield",GameScene.getPickupGroup(),p.getCenterX(),p.getCenterY(),false);
		}
		else{
			GameScene.setPaused(true);
			SoundManager.stopAll();
			DialogHelper.showShop(3);
		}
	}

	private void buildUi(){
		c bombUi;
		c coinPanel;
		c gemPanel;
		com.badlogic.gdx.f.a.b.a pauseButton,libaoSelf,libaoHidden;
		bombUi=new c(UiAtlas.playAtlas.a("01"));
		bombUi.a(0,0);
		coinPanel=new c(UiAtlas.playAtlas.a("10"));
		gemPanel=new c(UiAtlas.playAtlas.a("9"));
		pauseButton=PatchFactory.create(UiAtlas.playAtlas.a("13-2"),UiAtlas.playAtlas.a("13-4"));
		libaoSelf=PatchFactory.create(UiAtlas.playAtlas.a("5"));
		libaoHidden=PatchFactory.create(UiAtlas.playAtlas.a("7"));
		coinCounter=new NumberLabel(UiAtlas.playAtlas.a("12"),GameState.getScore(),-3);
		gemCounter=new NumberLabel(UiAtlas.playAtlas.a("12"),GameState.getGems(),-3);
		bombCounter=new NumberLabel(UiAtlas.playAtlas.a("11"),GameState.getBombs(),0,(byte)0);
		shieldCounter=new NumberLabel(UiAtlas.playAtlas.a("11"),GameState.getShields(),0,(byte)6);
		coinPanel.a(1,0);
		coinCounter.a(coinPanel.l()+95,13);
		gemPanel.a(215,0);
		gemCounter.a(gemPanel.l()+95,13);
		pauseButton.a(431,3);
		libaoSelf.a(-10,GameMain.screenHeight-78);
		libaoHidden.a(402,GameMain.screenHeight-78);
		bombCounter.a(libaoSelf.l()+95,GameMain.screenHeight-25);
		shieldCounter.a(libaoHidden.l()-5,GameMain.screenHeight-25);
		StageRenderer.addLayerListener(Layer.ui,bombUi);
		StageRenderer.addLayerListener(Layer.ui,coinPanel);
		StageRenderer.addLayerListener(Layer.ui,gemPanel);
		StageRenderer.addLayerListener(Layer.ui,coinCounter);
		StageRenderer.addLayerListener(Layer.ui,gemCounter);
		StageRenderer.addLayerListener(Layer.ui,pauseButton);
		StageRenderer.addLayerListener(Layer.ui,libaoSelf);
		StageRenderer.addLayerListener(Layer.ui,libaoHidden);
		StageRenderer.addLayerListener(Layer.ui,bombCounter);
		StageRenderer.addLayerListener(Layer.ui,shieldCounter);
		EffectActor libao=GameScene.findParticleGroup("libao2").obtain(null, 35,GameMain.screenHeight-125);
		libao.setLooping(true);
		b_2 libaoTap=new b_2();
		libaoTap.a(25,GameMain.screenHeight-150);
		libaoTap.d(80);
		libaoTap.e(80);
		libaoTap.a(new d(){
				@Override
				public void b(f ev,float x,float y){
					SoundManager.playSoundInstant("sure.ogg");
					GameScene.setPaused(true);
					SoundManager.stopAll();
					RewardManager.grantReward(15,7);
					super.b(ev,x,y);
				}});
		StageRenderer.addLayerListener(Layer.ui,libao);
		StageRenderer.addLayerListener(Layer.ui,libaoTap);
		pauseButton.a(new d(){
				@Override
				public boolean a(f event,float x,float y,int pointer,int mouseButton){
					pauseButton.a(com.badlogic.gdx.graphics.b.h);
					return super.a(event,x,y,pointer,mouseButton);
				}

				@Override
				public void b(f ev,float x,float y){
					SoundManager.playSoundInstant("pause.mp3");
					InGameMenu.showRevivePanel();
					if(InGameMenu.popupGroup!=null){
						InGameMenu.popupGroup.a(com.badlogic.gdx.f.a.a.a.e(1,1,0.3f,com.badlogic.gdx.math.b.C));
						InGameMenu.shade.setVisible(true);
						GameScene.setPaused(true);
						SoundManager.stopAll();
					}
					super.b(ev,x,y);
				}

				@Override
				public void b(f event,float x,float y,int pointer,int mouseButton){
					pauseButton.a(com.badlogic.gdx.graphics.b.b);
					super.b(event,x,y,pointer,mouseButton);
				}
			});
		libaoSelf.a(new d(){
				@Override
				public boolean a(f ev,float x,float y,int pointer,int mouseButton){
					useBomb();
					return true;
				}

				@Override
				public void b(f ev,float x,float y){
					super.b(ev,x,y);
				}
			});
		libaoHidden.a(new d(){
				@Override
				public boolean a(f ev,float x,float y,int pointer,int mouseButton){
					useShield();
					return true;
				}
				@Override
				public void b(f ev,float x,float y){
					super.b(ev,x,y);
				}
			});
	}

	// Sweeps the boss bar in over the first half and out over the second, then may offer a shop.
	CallbackAction barAnimation(final float argh,final ClipGroup bar){
		return CallbackAction.create(new CallbackAction.Callback(){
				float s;
				@Override
				public boolean update(float delta,b_2 actor){
					s+=delta;

					if(s<=argh/2){

						if(slotImage.i()!=bar){

							headerImage.a(true);
							slotImage.a(true);
							slotImage.a(0,0);
							refreshLives();
							bar.b(slotImage);
						}
						// During the first half of the sweep, the width grows linearly to full.
						// With argh 2 and s 0.5, that is half the bar width.
						bar.setClip(0,0,s*bar.n()/(argh/2f),bar.o());

					}
					else{
						// At the midpoint, the slot image is taken out of the bar once and put
						// back at its HUD position, and the frame becomes the bar's content.
						if(slotImage.i()==bar){
							slotImage.a(66,47);
							rootGroup.b(slotImage);
							bar.b(slotFrame);
							rootGroup.a(slotImage,bar);
						}
						// During the second half, the width grows again from 0, but it is kept at
						// 1 or more.
						bar.setClip(0,0,Math.max((s-argh/2)*bar.n()/(argh/2),1),bar.o());
					}
					// When the sweep ends, the timer restarts and the action always finishes.
					// Whether or not a shop opens, the sweep does not repeat.
					if(s>=argh){
						s=0f;
						if(GameMain.isPushGift){
							int shopType;
							// Outside level 12, the shop opens only when the player has no
							// shields. On level 12 it opens regardless of shields. In both cases
							// it is skipped while a dialog, a pause or a popup is already up.
							if(!(GameState.getLevel()==12)){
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
						return true;
					}
					else return false;
				}
			});
	}

	public void show(BaseScreen screenListener){

		UiAtlas.loadPlay();
		UiAtlas.loadSupply();
		// needsRebuild starts true, so the first boss seen by update triggers the intro sweep.
		needsRebuild=true;
		barGroup = new e();
		GameScene.setPaused(false);
		InGameMenu.screenListener = screenListener;
		buildUi();
		shade = new ShapeActor();
		shade.setRectangle(true,0,0,480,GameMain.screenHeight);
		shade.b(0,0,0,0.6f);
		shade.setVisible(false);
		buildHud();
		refreshLives();
		StageRenderer.addLayerListener(Layer.ui,rootGroup);
		StageRenderer.addLayerListener(Layer.ui,barGroup);
		buildTips();
		// The shade is added after the HUD and the tips.
		StageRenderer.addLayerListener(Layer.ui,shade);
		DialogHelper.showTopBar();
	}

	public void dispose(){
		StageRenderer.clearLayer(Layer.ui);
		UiAtlas.unloadPlay();
		UiAtlas.unloadSupply();
		GameAssets.finishLoading();
		// Clearing the boss and the pending action keeps the next screen from starting in boss
		// mode.
		GameState.setScreen(null);
		GameMain.setPendingAction(-1);
	}

	void buildHud(){
		rootGroup = new e();
		headerImage=new c(UiAtlas.playAtlas.a("1"));
		headerImage.a(11,46);
		headerImage.a(false);
		slotFrame=new c(UiAtlas.playAtlas.a("2-2"));
		slotImage=new c(UiAtlas.playAtlas.a("2"));
		slotImage.a(66,47);
		slotImage.a(false);
		timerBar = new ClipGroup();
		timerBar.a(66,47);
		timerBar.d(slotFrame.n());
		timerBar.e(slotFrame.o());
		timerBar.setClipEnabled(false);
		rootGroup.b(slotImage);
		rootGroup.b(timerBar);
		StageRenderer.addLayerListener(Layer.ui,
									   headerImage);
		energyIcon=new c(UiAtlas.playAtlas.a("3"));
		energyIcon.a(110,GameMain.screenHeight-30);
		c energyFrame;
		energyFrame=new c(UiAtlas.playAtlas.a("4"));
		energyBar = new ClipGroup();
		energyBar.setClipEnabled(false);
		energyBar.a(480 - 317,GameMain.screenHeight - 27);
		energyBar.d(energyFrame.n());
		energyBar.e(energyFrame.o());
		energyBar.b(energyFrame);
		StageRenderer.addLayerListener(Layer.ui,energyIcon);
		StageRenderer.addLayerListener(Layer.ui,energyBar);
	}

	void resetBar(){
		slotImage.a(66,47);
		slotImage.a(false);
		rootGroup.b(slotImage);
		timerBar.c(slotFrame);

	}

	public void update(){
		coinCounter.setNumber(GameState.getScore());
		gemCounter.setNumber(GameState.getGems());
		bombCounter.setNumber(GameState.getBombs());
		shieldCounter.setNumber(GameState.getShields());
		hasTarget=GameState.getScreen() != null;
		hasBoost=GameState.getEnergy()>0;
		// Energy is scaled to the bar width. For example, energy 30 of 100 on a 200-wide bar gives
		// 60. It is clamped to at least 1 pixel.
		float  x_1=GameState.getEnergy()*energyBar.n()/GameState.getMaxEnergy();
		if(x_1<1){
			x_1=1;
		}
		if(hasTarget){

			// needsRebuild is true only between bosses, so the reset and the intro sweep, which
			// starts after a 4 s delay and lasts 2 s, run once per boss.
			if(needsRebuild){
				resetBar();
				com.badlogic.gdx.f.a.a.d delay=com.badlogic.gdx.f.a.a.a.c(4f);
				CallbackAction action=barAnimation(2f,timerBar);
				timerBar.a(com.badlogic.gdx.f.a.a.a.a(delay,action));
				refreshLives();
				needsRebuild=false;
			}

			timerBar.setClipEnabled(true);
			Boss boss=GameState.getScreen();
			float as;
			if(boss.getHp()>boss.getLastDamage()){
				// Above the last-damage mark, the bar shows only the hp left over that mark,
				// scaled against armor minus that mark. For example, hp 80, last damage 50, armor
				// 100 and width 200 give 30*200/50 = 120. Values under 1 are raised to 1 so the
				// bar never vanishes.
				as=(boss.getHp()-boss.getLastDamage())*timerBar.n()/(boss.getArmor()-boss.getLastDamage());
				if(as<1){
					as=1;
				}
			}
			else{
				// At or below the last-damage mark the bar measures plain hp against that mark.
				// For example, hp 25, last damage 50 and width 200 give 100. The slot image is
				// also moved into the bar here, only once, so that it is clipped along with it.
				as=boss.getHp()*timerBar.n()/boss.getLastDamage();
				if(as<1){
					as=1;
				}
				if(slotImage.i()!=timerBar){

					slotImage.a(0,0);
					timerBar.b(slotImage);
				}
			}

			timerBar.setClip(0,0,as,timerBar.o());
		}

		else{
			// This refreshes lives only on the frame a boss goes away, because the flag is still
			// false from the boss phase. After that, needsRebuild stays true and the refresh is
			// not repeated.
			if(!needsRebuild)refreshLives();
			headerImage.a(false);
			timerBar.setClipEnabled(false);
			needsRebuild=true;
		}
		if(hasBoost){
			energyIcon.a(true);
			energyBar.setClip(0,0,x_1,energyBar.o());
			energyBar.setClipEnabled(true);
		}
		else{
			energyIcon.a(false);
			energyBar.setClipEnabled(false);
		}

	}


}
