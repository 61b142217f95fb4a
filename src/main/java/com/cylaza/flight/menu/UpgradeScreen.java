package com.cylaza.flight.menu;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.c.d;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.action.CallbackAction;
import com.cylaza.flight.core.BaseScreen;
import com.cylaza.flight.core.GameStorage;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.PatchFactory;
import com.cylaza.flight.core.RewardManager;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.scene.NumberLabel;
import com.cylaza.flight.transition.SliceTransition;
import com.cylaza.flight.data.Achievement;
import com.cylaza.flight.data.DialogHelper;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.data.GameText;
import com.cylaza.flight.data.UiAtlas;
import com.cylaza.flight.data.UpgradeData;
import com.cylaza.flight.ingame.GameScene;

public class UpgradeScreen extends BaseScreen{
	com.badlogic.gdx.f.a.e headerGroup, slotsGroup, contentGroup, tutorialGroup, starsGroup;
	
	private com.badlogic.gdx.f.a.e buttonGroup;
	private com.badlogic.gdx.f.a.b.c levelImage;
	private com.badlogic.gdx.f.a.e actionGroup;
	
	private NumberLabel costLabel1 = null;
	private NumberLabel costLabel2 = null;
	
	static boolean openedFromHome;
	
	public static UpgradeScreen instance;
	
	public UpgradeScreen(){
		instance = this;
	}
	
	@Override
	public void hide() {
		StageRenderer.clearLayer(Layer.ui);
		UiAtlas.unloadUpgrade();
		UiAtlas.unloadSupply();
		// Clears the pending action that show set to 6, and drops the static instance so it no
		// longer points at a hidden screen.
		GameMain.setPendingAction(-1);
		instance = null;
	}
	
	@Override
	public void show() {
		GameMain.setPendingAction(6);
		
		loadAssets();
		buildHeader();
		buildCoinDisplay(0.9f, 0.3f);
		buildButtons();
		buildSlots();
		
		// The tutorial group is placed over slot 1, so buildSlots must have run before this point.
		if(!GameState.isUnlocked(8)){
			buildTutorialGroup();
			MenuScreen2.showTextDialog(this, 8, GameText.teach13.getText().split("\n"), tutorialGroup);
		}
		
		// Reading flag 8 again after the dialog call means flag 12 is set only once that flag is
		// in place.
		if(GameState.isUnlocked(8))
			GameState.setUnlocked(12, true);
		
		DialogHelper.showTopBar();
	}
	
	static void checkAchievements(int upgradeIndex){
		Achievement.unlock(19);
		
		UpgradeData data = UpgradeData.upgrades[upgradeIndex];
		// Achievements 20 to 25 map one to one onto the six upgrade slots, indexes 0 to 5.
		if(data.getLevel() >= 5)
			Achievement.unlock(20+upgradeIndex);
		
		// The loop unlocks 26 on its last pass, once all six upgrades have reached level 5.
		for(int i=0; i<6; ++i){
			if(UpgradeData.upgrades[i].getLevel() < 5)
				break;
			if(i == 5)
				Achievement.unlock(26);
		}
	}
	
	private void buildHeader(){
		com.badlogic.gdx.f.a.b.c bg = new com.badlogic.gdx.f.a.b.c(UiAtlas.publicBgAtlas.a("001"));
		bg.a(0, 0);
		StageRenderer.addLayerListener(Layer.ui, bg);
		
		bg = new com.badlogic.gdx.f.a.b.c(UiAtlas.publicAtlas.a("a1"));
		bg.a(0, -168);
		headerGroup.b(bg);
		bg = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("11"));
		bg.a(35, -155);
		headerGroup.b(bg);
		
		headerGroup.a(com.badlogic.gdx.f.a.a.a.b(0, 168, 0.899999f));
		
		// The slot bar starts at screen height and slides down by 279 over 0.9 seconds, as the
		// button bar does.
		slotsGroup.a(0, GameMain.screenHeight);
		bg = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("5"));
		slotsGroup.b(bg);
		slotsGroup.a(com.badlogic.gdx.f.a.a.a.b(0, -279, 0.9f));
		
		StageRenderer.addLayerListener(Layer.ui, slotsGroup);
		StageRenderer.addLayerListener(Layer.ui, headerGroup);
	}
	
	public void buildCoinDisplay(float delay, float costDuration){
		// Removes the previous coin display before a new one is built, so repeated purchases leave
		// only one on the layer.
		if(costGroup != null) costGroup.a();
		costGroup = new com.badlogic.gdx.f.a.e();
		
		int currentCoins = GameState.getScore();
		coinLabel = new NumberLabel(UiAtlas.upgradeAtlas.a("13"), currentCoins, -8, (byte) 6);
		coinLabel.a(437, 10);
		// Origin is centred so the 1.5 to 1 scale-in shrinks around the middle of the label.
		coinLabel.e(coinLabel.n()/2, coinLabel.o()/2);
		coinLabel.h(1.5f);
		coinLabel.a(com.badlogic.gdx.f.a.a.a.e(1f, 1f, costDuration, com.badlogic.gdx.math.b.C));
		costGroup.b(coinLabel);
		
		com.badlogic.gdx.f.a.b.c coinPattern = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("12"));
		// The coin icon sits just left of the label, so its x depends on the label width at build
		// time.
		coinPattern.a(437 - coinLabel.n()-coinPattern.n()-0, 3);
		costGroup.b(coinPattern);
		
		// The group starts transparent and fades in after delay; purchase passes 0 and 0 so the
		// new total shows at once.
		costGroup.b(1, 1, 1, 0);
		costGroup.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.c(delay), com.badlogic.gdx.f.a.a.a.c(1, costDuration)));
		
		StageRenderer.addLayerListener(Layer.ui, costGroup);
	}
	
	// Raises the selected upgrade straight to the top level, sparkling each remaining star
	public void grantFullUpgrade(int upgradeIndex){
		// Works on the currently selected slot; the upgradeIndex argument is only passed on to the
		// achievement check.
		if(selectedIndex == -1) return;
		UpgradeData ud = UpgradeData.get(selectedIndex);
		int currentLevel = ud.getLevel();
		if(currentLevel >= 5) return;
		
		// Each missing star sparkles half a second after the previous one: from level 2, stars 2,
		// 3 and 4 fire at 0.5s, 1.0s and 1.5s.
		for(int i=currentLevel; i<5; ++i)
			levelStars[i].a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.c((i-currentLevel+1)*0.5f), createSparkleAction(i),
					com.badlogic.gdx.f.a.a.a.c(0.3f), com.badlogic.gdx.f.a.a.a.a(true)));
		
		ud.setMaxLevel();
		checkAchievements(upgradeIndex);
		
		buildLevelLabels();
		buildUpgradePanel();
	}
	
	static NumberLabel coinLabel;
	static com.badlogic.gdx.f.a.e costGroup;
	@Override
	public void update(){
		coinLabel.setNumber(GameState.getScore());
	}
	
	void purchase(int upgradeIndex){
		Achievement.unlock(19);
		UpgradeData ud = UpgradeData.get(upgradeIndex);
		int currentLevel = ud.getLevel();
		if(currentLevel >= 5) return;
		
		// The sparkle targets the star for the level being gained; stars are indexed 0 to 4, and
		// the level-5 guard above keeps this index in range.
		levelStars[currentLevel].a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.c(0.1f), createSparkleAction(currentLevel), com.badlogic.gdx.f.a.a.a.c(0.3f), com.badlogic.gdx.f.a.a.a.a(true)));
		
		// Cost is read before levelUp, so the price charged is for the level being bought,
		// matching the nextValue shown on the panel at levels 0 to 4.
		GameState.subtractScore(ud.getValue(ud.getLevel()));
		costGroup.a();
		buildCoinDisplay(0, 0);
		
		ud.levelUp();
		checkAchievements(upgradeIndex);
		
		buildLevelLabels();
		buildUpgradePanel();
		GameStorage.saveGame(0, null);
	}
	
	com.badlogic.gdx.f.a.a_2 createSparkleAction(final int level){
		return CallbackAction.create(new CallbackAction.Callback() {
			@Override
			public boolean update(float delta, b_2 actor) {
				GameScene.spawnParticle("upgrade2", starsGroup, levelStars[level].l()+levelStars[level].n()/2, 
						levelStars[level].m()+levelStars[level].o()/2, false);
				return true;
			}
		});
	}
	
	void buildTutorialGroup(){
		tutorialGroup = new com.badlogic.gdx.f.a.e();
		tutorialGroup.a(slotImages[1].l(), slotImages[1].m());
		tutorialGroup.d(109);
		tutorialGroup.e(144);
		tutorialGroup.e(240, 424);
	}
	
	public static int selectedIndex = -1;
	static int[][] buttonPositions = {
		{22, 33}, 
		{97, 33}, 
		{169, 33}, 
		{242, 33}, 
		{314, 33}, 
		{387, 33}
	};
	
	static com.badlogic.gdx.f.a.b.c selector;
	static com.badlogic.gdx.f.a.e backGroup;
	static com.badlogic.gdx.f.a.e[] slotGroups = new com.badlogic.gdx.f.a.e[6];
	com.badlogic.gdx.f.a.b.c[] slotImages = new com.badlogic.gdx.f.a.b.c[6];
	static com.badlogic.gdx.f.a.b.c[] levelStars = new com.badlogic.gdx.f.a.b.c[5];
	public void selectLevel(int level){
		SoundManager.playSoundInstant("button.ogg");
		if(selectedIndex != level){
			selectedIndex = level;
		}
		selector.a(true);
		selector.a(buttonPositions[level][0], buttonPositions[level][1]);
		
		rebuildContent();
	}
	
	void buildButtons(){
		if(buttonGroup != null) buttonGroup.a();
		buttonGroup = new com.badlogic.gdx.f.a.e();
		buttonGroup.a(0, GameMain.screenHeight);
		
		final com.badlogic.gdx.f.a.b.a backButton = PatchFactory.create(UiAtlas.upgradeAtlas.a("521"), UiAtlas.upgradeAtlas.a("522"));
		backButton.a(3, 198);
		backButton.a(new d() {
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y,
					int pointer, int button) {
				backButton.a(com.badlogic.gdx.graphics.b.h);
				return super.a(event, x, y, pointer, button);
			}
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				SoundManager.playSoundInstant("back.ogg");
				SliceTransition trn = SliceTransition.obtain(0.3f, 2, 240, com.badlogic.gdx.math.b.z);
				if(openedFromHome){
					MenuScreen.animated = false;
					setScreen(GameMain.createScreenD(), trn);
				}
				else {
					setScreen(GameMain.createScreenG(), trn);
				}
				super.b(event, x, y);
			}
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				backButton.a(com.badlogic.gdx.graphics.b.b);
				super.b(event, x, y, pointer, button);
			}
		});
		buttonGroup.b(backButton);
		
		final com.badlogic.gdx.f.a.b.a sureButton = PatchFactory.create(UiAtlas.upgradeAtlas.a("511"), UiAtlas.upgradeAtlas.a("512"));
		sureButton.a(342, 198);
		sureButton.a(new d() {
			public boolean a(com.badlogic.gdx.f.a.f event, float x, float y,
					int pointer, int button) {
				sureButton.a(com.badlogic.gdx.graphics.b.h);
				return super.a(event, x, y, pointer, button);
			}
			public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
				SoundManager.playSoundInstant("sure.ogg");
				DialogHelper.showShop(5);
				super.b(event, x, y);
			}
			public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
				sureButton.a(com.badlogic.gdx.graphics.b.b);
				super.b(event, x, y, pointer, button);
			}
		});	buttonGroup.b(sureButton);
		
		buttonGroup.a(com.badlogic.gdx.f.a.a.a.b(0, -279, 0.9f));
		StageRenderer.addLayerListener(Layer.ui, buttonGroup);
		
		DialogHelper.showRewardBox(240, 207, slotsGroup);
	}
	
	void buildLevelLabels(){
		if(levelImage != null){ levelImage.a(); levelImage = null; }
		if(costLabel1 != null){ costLabel1.a(); costLabel1 = null; }
		if(costLabel2 != null){ costLabel2.a(); costLabel2 = null; }
		
		int level = UpgradeData.get(selectedIndex).getLevel();
		int nextLevel = level+1;
		
		// Slots 1 and 2 alternate between two level images: odd next levels and the final step to
		// 6 use the plain image, even next levels 2 and 4 use the "-2" variant.
		if(selectedIndex == 1 || selectedIndex == 2){
			if(nextLevel % 2 != 0)
				levelImage = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("25"+(selectedIndex+1)));
			else {
				if(nextLevel == 6)
					levelImage = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("25"+(selectedIndex+1)));
				else
					levelImage = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("25"+(selectedIndex+1)+"-2"));
			}
		}
		else
			levelImage = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("25"+(selectedIndex+1)));
		levelImage.a(225, 151);
		contentGroup.b(levelImage);
		
		switch (selectedIndex) {
			case 0:
				// Bonus percent comes from the game state directly, not from nextLevel, so this
				// label is the same whatever level the slot has reached.
				costLabel1 = new NumberLabel(UiAtlas.upgradeAtlas.a("14"), String.valueOf(GameState.getFireRate())+"%", "%", -5, 0);
				costLabel1.a(277, 178);
				costLabel2 = null;
				break;

			case 1:{
				if(nextLevel % 2 != 0){
					costLabel1 = new NumberLabel(UiAtlas.upgradeAtlas.a("14"), GameState.calcSpreadValue(nextLevel), "%", -5, 0);
					costLabel1.a(272, 145);
					costLabel2 = null;
				} else {
					// nextLevel 6 only occurs once the slot is at level 5, so this is the label
					// shown at max.
					if(nextLevel == 6){
						costLabel2 = new NumberLabel(UiAtlas.upgradeAtlas.a("14"), GameState.calcSpreadValue(nextLevel), "%", -5, 0);
						costLabel2.a(277, 148);
					}
					else {
						costLabel2 = new NumberLabel(UiAtlas.upgradeAtlas.a("14"), GameState.calcSpreadBonus(nextLevel)+"%", "%", -5, 0);
						costLabel2.a(349, 145);
					}
				}
				break;
			}

			case 2:{
				if(nextLevel % 2 != 0){
					// One is added to the count returned for the next level before it is shown.
					costLabel1 = new NumberLabel(UiAtlas.upgradeAtlas.a("14"), GameState.calcWeaponTier(nextLevel)+1, "%", -5, 0);
					costLabel1.a(410, 145);
					costLabel2 = null;
				} else {
					if(nextLevel == 6){
						costLabel2 = new NumberLabel(UiAtlas.upgradeAtlas.a("14"), 4, "%", -5, 0);
						costLabel2.a(410, 145);
					}
					else {
						costLabel2 = new NumberLabel(UiAtlas.upgradeAtlas.a("14"), GameState.calcShieldBonus(nextLevel)+"%", "%", -8, 0);
						costLabel2.a(397, 145);
					}
				}
				break;
			}

			case 3:
				// Slots 3, 4 and 5 display the current level, since nextLevel-1 equals getLevel().
				costLabel1 = new NumberLabel(UiAtlas.upgradeAtlas.a("14"), nextLevel-1, "%", -5, 0);
				costLabel1.a(393, 145);
				costLabel2 = null;
				break;

			case 4:
				costLabel1 = null;
				costLabel2 = new NumberLabel(UiAtlas.upgradeAtlas.a("14"), nextLevel-1, "%", -5, 0);
				costLabel2.a(418, 178);
				break;

			case 5:
				costLabel1 = new NumberLabel(UiAtlas.upgradeAtlas.a("14"), nextLevel-1, "%", -5, 0);
				costLabel1.a(393, 176);
				costLabel2 = null;
				break;

			default:
				break;
		}
		
		if(costLabel1 != null) contentGroup.b(costLabel1);
		if(costLabel2 != null) contentGroup.b(costLabel2);
	}
	
	void buildUpgradePanel(){
		if(actionGroup != null) actionGroup.a();
		actionGroup = new com.badlogic.gdx.f.a.e();
		
		// Clamped to 4 so getValue is never asked for the cost of a level past the top; at level 5
		// the value is still read but only the max image is shown.
		int actualLevel = Math.min(4, UpgradeData.get(selectedIndex).getLevel());
		final int nextValue = UpgradeData.get(selectedIndex).getValue(actualLevel);
		
		if(UpgradeData.get(selectedIndex).getLevel() >= 5){
			com.badlogic.gdx.f.a.b.c maxImage = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("max"));
			maxImage.a(194, 236);
			actionGroup.b(maxImage);
		}
		else {
			com.badlogic.gdx.f.a.b.c costPattern = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("12"));
			costPattern.a(220, 230);
				actionGroup.b(costPattern);
			
			NumberLabel costLabel = new NumberLabel(UiAtlas.upgradeAtlas.a("13"), nextValue, -5, (byte) 0);
			costLabel.a(costPattern.n()+220-5, 235);
				actionGroup.b(costLabel);
			
			final com.badlogic.gdx.f.a.b.a costSureButton = PatchFactory.create(UiAtlas.upgradeAtlas.a("2511"), UiAtlas.upgradeAtlas.a("2512"));
			costSureButton.a(216, 289);
			costSureButton.a(new d(){
				public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
					SoundManager.playSoundInstant("shield.ogg");
					
					// The coin check uses the cost captured when this panel was built; purchase
					// rebuilds the panel, so the next click sees the next level's price.
					if(GameState.getScore() < nextValue){
						DialogHelper.showShop(15);
						return;
					}
					
					// purchase rebuilds this panel, so the button running this listener is
					// detached from the stage before the shield grant and super call that follow.
					purchase(selectedIndex);
					if(selectedIndex == 4) {
						GameState.addShield();
						GameStorage.saveGame(0, null);
						DialogHelper.showShortNotice(GameText.getShield1.getText());
					}
					super.b(event, x, y);
				}
				public boolean a(com.badlogic.gdx.f.a.f event, float x, float y,
						int pointer, int button) {
					costSureButton.a(com.badlogic.gdx.graphics.b.h);
					return super.a(event, x, y, pointer, button);
				}
				public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
					costSureButton.a(com.badlogic.gdx.graphics.b.b);
					super.b(event, x, y, pointer, button);
				}
			});
			actionGroup.b(costSureButton);
			DialogHelper.addImageEffect(costSureButton, "ui_strengthen", actionGroup, 1.3f, 1.1f);
			
			final com.badlogic.gdx.f.a.b.a refSureButton = PatchFactory.create(UiAtlas.upgradeAtlas.a("2521"), UiAtlas.upgradeAtlas.a("2522"));
			refSureButton.a(343, 289);
			refSureButton.a(new d(){
				public boolean a(com.badlogic.gdx.f.a.f event, float x, float y,
						int pointer, int button) {
					refSureButton.a(com.badlogic.gdx.graphics.b.h);
					return super.a(event, x, y, pointer, button);
				}
				public void b(com.badlogic.gdx.f.a.f event, float x, float y) {
					SoundManager.playSoundInstant("shield.ogg");
					RewardManager.grantReward(6, selectedIndex+18);
					super.b(event, x, y);
				}
				public void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
					refSureButton.a(com.badlogic.gdx.graphics.b.b);
					super.b(event, x, y, pointer, button);
				}
			});
			actionGroup.b(refSureButton);
			DialogHelper.addImageEffect(refSureButton, "ui_strengthen", actionGroup, 1.3f, 1.1f);
		}
		
		actionGroup.a(com.badlogic.gdx.f.a.a.a.b(0.3f));
		contentGroup.b(actionGroup);
	}
	
	void buildStars(){
		starsGroup = new com.badlogic.gdx.f.a.e();
		
		int starStartX = 50;
		int starOffsetX = 24;
		int starY = 294;
		
		int level = UpgradeData.get(selectedIndex).getLevel();
		for(int i=0; i<5; ++i){
			levelStars[i] = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("23"));
			levelStars[i].a(starStartX+starOffsetX*i, starY);
			// Stars beyond the current level are hidden: at level 3, stars 0 to 2 show and 3 and 4
			// stay hidden until a purchase sparkles them in.
			if(i > level-1)
				levelStars[i].a(false);
			starsGroup.b(levelStars[i]);
		}
		contentGroup.b(starsGroup);
	}
	
	void buildSlots(){
		selector = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("57"));
		
		for(int i=0; i<buttonPositions.length; ++i){
			float startX = buttonPositions[i][0];
			float startY = buttonPositions[i][1];
			slotGroups[i] = new com.badlogic.gdx.f.a.e();
			slotImages[i] = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("5"+(i+1)));
			slotImages[i].e(slotImages[i].n()/2, slotImages[i].o()/2);
			slotImages[i].a(0, 0);
			slotGroups[i].a(startX, startY);
			slotGroups[i].d(76);
			slotGroups[i].e(106);
			slotGroups[i].e(slotGroups[i].n()/2, slotGroups[i].o()/2);
			
			final int selIdx = i;
			slotImages[i].a(new d(){
				public boolean a(com.badlogic.gdx.f.a.f event, float x,
						float y, int pointer, int button) {
					SoundManager.playSoundInstant("button.ogg");
					
					// Tapping the already selected slot is consumed without rebuilding the
					// content.
					if(selectedIndex == selIdx) return true;
					
					// With nothing selected yet, slot 0 stands in as the previous slot so the swap
					// above has a valid group to work with.
					if(selectedIndex == -1) selectedIndex = 0;
					
					selector.a(true);
					selector.a(buttonPositions[selIdx][0], buttonPositions[selIdx][1]);
					// Swaps the previously selected slot group with the newly chosen one in the
					// parent's child order, so the chosen slot is drawn above the others and the
					// selector.
					slotsGroup.a(slotGroups[selectedIndex], slotGroups[selIdx]);
					
					selectedIndex = selIdx;
					slotGroups[selIdx].b(1, 1, 1, 1);
					rebuildContent();
					return super.a(event, x, y, pointer, button);
				}
				public void b(com.badlogic.gdx.f.a.f event, float x,
						float y, int pointer, int button) {
					super.b(event, x, y, pointer, button);
				}
			});
			slotGroups[i].b(slotImages[i]);
			// The selected slot is held back here and added after the selector, so it is drawn on
			// top of the selector frame.
			if(i != selectedIndex)
				slotsGroup.b(slotGroups[i]);
		}
		
		if(selectedIndex != -1){
			selector.a(buttonPositions[selectedIndex][0], buttonPositions[selectedIndex][1]);
			selector.h(0.8f);
			selector.a(com.badlogic.gdx.f.a.a.a.e(1, 1, 0.2f, com.badlogic.gdx.math.b.F));
		}else
			selector.a(false);
		
		slotsGroup.b(selector);
		if(selectedIndex != -1)
			slotsGroup.b(slotGroups[selectedIndex]);
		
		rebuildContent();
		
		StageRenderer.addLayerListener(Layer.ui, backGroup);
	}
	
	void rebuildContent(){
		// Content is cleared even when no slot is selected, so a deselected screen shows an empty
		// panel.
		if(contentGroup != null) contentGroup.g();
		if(selectedIndex == -1) return;
		
		contentGroup.a(0, 98);
		contentGroup.e(240, 319);
		contentGroup.h(0f);
		com.badlogic.gdx.f.a.b.c bg = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("2u"));
		bg.a(0, 0);
		contentGroup.b(bg);
		
		bg = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("2d"));
		// Places the lower part of the panel against the space left below the 98 offset and the
		// 279-pixel slide-in of the slot bar.
		bg.a(0, GameMain.screenHeight-98-279-65);
		contentGroup.b(bg);
		
		bg = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("24"+(selectedIndex+1)));
		bg.a(240-bg.n()/2, 48);
		contentGroup.b(bg);
		
		bg = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("21"));
		bg.a(21, 247-124);
		contentGroup.b(bg);
		
		bg = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("21"+(selectedIndex+1)));
		bg.a(61, 336-168);
		contentGroup.b(bg);
		
		GameScene.spawnParticle("upgrade1", contentGroup, 113, 444-222, true);
		
		for(int i=0; i<5; ++i){
			bg = new com.badlogic.gdx.f.a.b.c(UiAtlas.upgradeAtlas.a("231"));
			bg.a(50+i*24, 294);
			contentGroup.b(bg);
		}
		// Stars are built after the empty star frames, so the filled stars are drawn over them.
		buildStars();
		buildLevelLabels();
		buildUpgradePanel();
		
		contentGroup.a(com.badlogic.gdx.f.a.a.a.e(1, 1, 0.3f, com.badlogic.gdx.math.b.F));
		StageRenderer.addLayerListener(Layer.ui, contentGroup);
	}
	
	void loadAssets(){
		
		UiAtlas.loadUpgrade();
		UiAtlas.loadSupply();
		
		GameScene.loadParticleGroup("upgrade1", "p/upgrade1.p", "p/upgrade1.pack");
		GameScene.loadParticleGroup("upgrade2", "p/upgrade2.p", "p/upgrade2.pack");
		
		headerGroup = new com.badlogic.gdx.f.a.e();
		slotsGroup = new com.badlogic.gdx.f.a.e();
		backGroup = new com.badlogic.gdx.f.a.e();
		contentGroup = new com.badlogic.gdx.f.a.e();
		
		// Slot 0 is selected up front only once the tutorial flag or flag 12 is set; otherwise the
		// screen opens with no selection until the tutorial runs.
		if(GameState.isUnlocked(12)
				|| GameState.isUnlocked(8))
			selectedIndex = 0;
	}
	

}
