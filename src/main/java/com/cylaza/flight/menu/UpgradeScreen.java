/*
 * Builds and runs the upgrade menu with scene2d groups on the ui layer. show calls loadAssets
 * first, because it creates the groups and may preset selectedIndex. It then builds the header,
 * coin display, buttons and slot row; buildSlots ends in rebuildContent, which draws the panel for
 * the selected slot (stars, level labels, cost and upgrade buttons). Picking a slot or buying an
 * upgrade rebuilds parts of that panel. The static fields selectedIndex, levelStars, coinLabel,
 * coinGroup and slotGroups are shared by purchase, grantFullUpgrade and the sparkle callbacks.
 * hide clears the layer and unloads the atlases.
 */
package com.cylaza.flight.menu;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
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
	/**
	 * Created fresh in loadAssets on each show; every builder below adds to them, so loadAssets
	 * must run first.
	 */
	com.badlogic.gdx.scenes.scene2d.Group headerGroup, slotsGroup, contentGroup, tutorialGroup, starsGroup;
	
	private com.badlogic.gdx.scenes.scene2d.Group buttonGroup;
	private com.badlogic.gdx.scenes.scene2d.ui.Image levelImage;
	private com.badlogic.gdx.scenes.scene2d.Group actionGroup;
	
	private NumberLabel effectLabel1 = null;
	private NumberLabel effectLabel2 = null;
	
	/**
	 * Read only by the back button, which returns to the result screen when it is true and to the
	 * main menu otherwise.
	 */
	static boolean openedFromResult;
	
	/**
	 * Set by the constructor and cleared in hide.
	 */
	public static UpgradeScreen instance;
	
	public UpgradeScreen(){
		instance = this;
	}
	
	@Override
	public void hide() {
		// Removing the whole ui layer drops every group added by the builders before the atlases
		// they draw from are unloaded.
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
		// Registers pending action 6 while the screen is shown; hide resets it to -1.
		GameMain.setPendingAction(6);
		
		// Order matters: loadAssets creates headerGroup, slotsGroup and contentGroup, and
		// buildTutorialGroup reads slotImages, which only buildSlots fills.
		loadAssets();
		buildHeader();
		buildCoinDisplay(0.9f, 0.3f);
		buildButtons();
		buildSlots();
		
		// The tutorial dialog is anchored on tutorialGroup, so the group is built just before the
		// dialog opens.
		if(!GameState.isUnlocked(8)){
			buildTutorialGroup();
			MenuScreen2.showTextDialog(this, 8, GameText.teach13.getText().split("\n"), tutorialGroup);
		}
		
		// Checked after the dialog is opened, so flag 12 is set only on a visit where flag 8 is
		// already set.
		if(GameState.isUnlocked(8))
			GameState.setUnlocked(12, true);
		
		DialogHelper.showTopBar();
	}
	
	static void checkAchievements(int upgradeIndex){
		// Achievement 19 unlocks on any call, whatever level the upgrade reached.
		Achievement.unlock(19);
		
		UpgradeData data = UpgradeData.upgrades[upgradeIndex];
		// Each upgrade has its own level-5 achievement at 20 plus its index; for example, upgrade
		// 3 unlocks 23.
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
		// The full-screen background goes straight onto the layer, so it stays still while the
		// groups below slide in.
		com.badlogic.gdx.scenes.scene2d.ui.Image bg = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.publicBgAtlas.findRegion("001"));
		bg.setPosition(0, 0);
		StageRenderer.addToLayer(Layer.ui, bg);
		
		bg = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.publicAtlas.findRegion("a1"));
		// Placed 168 below the group's origin; the 168 upward move below brings it to y 0 over 0.9
		// seconds.
		bg.setPosition(0, -168);
		headerGroup.addActor(bg);
		bg = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("11"));
		bg.setPosition(35, -155);
		headerGroup.addActor(bg);
		
		headerGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, 168, 0.899999f));
		
		// slotsGroup starts at the top edge of the screen and slides down 279, ending at
		// screenHeight minus 279. buttonGroup uses the same offset and timing so the two move
		// together.
		slotsGroup.setPosition(0, GameMain.screenHeight);
		bg = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("5"));
		slotsGroup.addActor(bg);
		slotsGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -279, 0.9f));
		
		StageRenderer.addToLayer(Layer.ui, slotsGroup);
		StageRenderer.addToLayer(Layer.ui, headerGroup);
	}
	
	public void buildCoinDisplay(float delay, float duration){
		// Replaces any earlier display so repeated calls never stack two coin counters.
		if(coinGroup != null) coinGroup.remove();
		coinGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		
		int currentCoins = GameState.getScore();
		// Shows the current score, which update keeps in step after that.
		coinLabel = new NumberLabel(UiAtlas.upgradeAtlas.findRegion("13"), currentCoins, -8, (byte) 6);
		coinLabel.setPosition(437, 10);
		coinLabel.setOrigin(coinLabel.getWidth()/2, coinLabel.getHeight()/2);
		// Starts at 1.5 times its size and springs back to 1 over duration with elasticOut, about
		// its centre origin.
		coinLabel.setScale(1.5f);
		coinLabel.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1f, 1f, duration, com.badlogic.gdx.math.Interpolation.elasticOut));
		coinGroup.addActor(coinLabel);
		
		com.badlogic.gdx.scenes.scene2d.ui.Image coinIcon = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("12"));
		// Right-aligned to the label: the icon's right edge meets the label's left edge at 437
		// minus the label width.
		coinIcon.setPosition(437 - coinLabel.getWidth()-coinIcon.getWidth(), 3);
		coinGroup.addActor(coinIcon);
		
		// The group starts transparent and fades in after delay; show passes 0.9 and 0.3 so the
		// fade starts as the header slide ends, while purchase passes 0 and 0 for an immediate
		// redraw.
		coinGroup.setColor(1, 1, 1, 0);
		coinGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(delay), com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha(1, duration)));
		
		StageRenderer.addToLayer(Layer.ui, coinGroup);
	}
	
	// Raises the selected upgrade straight to the top level, sparkling each remaining star
	public void grantFullUpgrade(int upgradeIndex){
		// The level and data come from selectedIndex, not from the parameter; upgradeIndex is used
		// only for the achievement check.
		if(selectedIndex == -1) return;
		UpgradeData ud = UpgradeData.get(selectedIndex);
		int currentLevel = ud.getLevel();
		if(currentLevel >= 5) return;
		
		// Each missing star gets its own staggered sequence; from level 2, stars 2, 3 and 4
		// sparkle after 0.5, 1.0 and 1.5 seconds and show 0.3 seconds later. The stars are not
		// rebuilt below, so these actions keep running.
		for(int i=currentLevel; i<5; ++i)
			levelStars[i].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay((i-currentLevel+1)*0.5f), createSparkleAction(i),
					com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.3f), com.badlogic.gdx.scenes.scene2d.actions.Actions.visible(true)));
		
		ud.setMaxLevel();
		checkAchievements(upgradeIndex);
		
		buildLevelLabels();
		buildUpgradePanel();
	}
	
	static NumberLabel coinLabel;
	static com.badlogic.gdx.scenes.scene2d.Group coinGroup;
	@Override
	public void update(){
		// Called on every update, so score changes made elsewhere show up without rebuilding the
		// display.
		coinLabel.setNumber(GameState.getScore());
	}
	
	/**
	 * Does not check the score itself; the confirm button's listener checks the cost before
	 * calling this.
	 */
	void purchase(int upgradeIndex){
		Achievement.unlock(19);
		UpgradeData ud = UpgradeData.get(upgradeIndex);
		int currentLevel = ud.getLevel();
		// Besides stopping at the cap, this keeps currentLevel inside the five-entry levelStars
		// array used just below.
		if(currentLevel >= 5) return;
		
		// The star for the level being bought, index currentLevel, sparkles after 0.1 seconds and
		// becomes visible 0.3 seconds later.
		levelStars[currentLevel].addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.1f), createSparkleAction(currentLevel), com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.3f), com.badlogic.gdx.scenes.scene2d.actions.Actions.visible(true)));
		
		// The cost is read at the current level before levelUp, matching the price
		// buildUpgradePanel showed on the button.
		GameState.subtractScore(ud.getValue(ud.getLevel()));
		coinGroup.remove();
		buildCoinDisplay(0, 0);
		
		// Leveling up before checkAchievements lets a purchase that reaches level 5 unlock its
		// achievement on the same call.
		ud.levelUp();
		checkAchievements(upgradeIndex);
		
		buildLevelLabels();
		buildUpgradePanel();
		// Persists the new level and reduced score straight away.
		GameStorage.saveGame(0, null);
	}
	
	/**
	 * Spawns one upgrade2 particle in starsGroup at the centre of levelStars[level]. The index is
	 * captured now, but the star is looked up when the action runs.
	 */
	com.badlogic.gdx.scenes.scene2d.Action createSparkleAction(final int level){
		return CallbackAction.create(new CallbackAction.Callback() {
			@Override
			public boolean update(float delta, Actor actor) {
				GameScene.spawnParticle("upgrade2", starsGroup, levelStars[level].getX()+levelStars[level].getWidth()/2, 
						levelStars[level].getY()+levelStars[level].getHeight()/2, false);
				return true;
			}
		});
	}
	
	void buildTutorialGroup(){
		tutorialGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		// Must run after buildSlots, since it reads the position of slotImages[1].
		tutorialGroup.setPosition(slotImages[1].getX(), slotImages[1].getY());
		tutorialGroup.setWidth(109);
		tutorialGroup.setHeight(144);
		// Sized and placed so the tutorial dialog can point at the second slot.
		tutorialGroup.setOrigin(240, 424);
	}
	
	/**
	 * Static, so a selection survives from one visit to the next; -1 means no slot is chosen and
	 * rebuildContent then draws nothing.
	 */
	public static int selectedIndex = -1;
	/**
	 * Six slot positions on one row at y 33, from x 22 to x 387; both the slot groups and the
	 * selector are placed from this table.
	 */
	static int[][] slotPositions = {
		{22, 33}, 
		{97, 33}, 
		{169, 33}, 
		{242, 33}, 
		{314, 33}, 
		{387, 33}
	};
	
	static com.badlogic.gdx.scenes.scene2d.ui.Image selector;
	static com.badlogic.gdx.scenes.scene2d.Group backGroup;
	static com.badlogic.gdx.scenes.scene2d.Group[] slotGroups = new com.badlogic.gdx.scenes.scene2d.Group[6];
	com.badlogic.gdx.scenes.scene2d.ui.Image[] slotImages = new com.badlogic.gdx.scenes.scene2d.ui.Image[6];
	/**
	 * Filled by buildStars and indexed by level (0 to 4) in purchase, grantFullUpgrade and the
	 * sparkle action.
	 */
	static com.badlogic.gdx.scenes.scene2d.ui.Image[] levelStars = new com.badlogic.gdx.scenes.scene2d.ui.Image[5];
	/**
	 * Unlike the slot touch handler, this moves the selector and rebuilds content without swapping
	 * slot group order.
	 */
	public void selectSlot(int slot){
		SoundManager.playSoundInstant("button.ogg");
		if(selectedIndex != slot){
			selectedIndex = slot;
		}
		selector.setVisible(true);
		selector.setPosition(slotPositions[slot][0], slotPositions[slot][1]);
		
		rebuildContent();
	}
	
	void buildButtons(){
		if(buttonGroup != null) buttonGroup.remove();
		buttonGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		// Starts off the top of the screen and slides down by 279 in 0.9 seconds, as slotsGroup
		// does.
		buttonGroup.setPosition(0, GameMain.screenHeight);
		
		final com.badlogic.gdx.scenes.scene2d.ui.Button backButton = PatchFactory.create(UiAtlas.upgradeAtlas.findRegion("521"), UiAtlas.upgradeAtlas.findRegion("522"));
		backButton.setPosition(3, 198);
		backButton.addListener(new ClickListener() {
			public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
					int pointer, int button) {
				// Each button turns gray on touch down and back to white on touch up to give press
				// feedback.
				backButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				SoundManager.playSoundInstant("back.ogg");
				SliceTransition trn = SliceTransition.obtain(0.3f, 2, 240, com.badlogic.gdx.math.Interpolation.circleOut);
				// Turning off MenuScreen.animated applies only on the way back to the result
				// screen.
				if(openedFromResult){
					MenuScreen.animated = false;
					setScreen(GameMain.createResultScreen(), trn);
				}
				else {
					setScreen(GameMain.createMainMenuScreen(), trn);
				}
				super.clicked(event, x, y);
			}
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				backButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});
		buttonGroup.addActor(backButton);
		
		final com.badlogic.gdx.scenes.scene2d.ui.Button shopButton = PatchFactory.create(UiAtlas.upgradeAtlas.findRegion("511"), UiAtlas.upgradeAtlas.findRegion("512"));
		shopButton.setPosition(342, 198);
		shopButton.addListener(new ClickListener() {
			public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
					int pointer, int button) {
				shopButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
				return super.touchDown(event, x, y, pointer, button);
			}
			public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
				SoundManager.playSoundInstant("sure.ogg");
				// Opens the shop with argument 5; the confirm button opens it with 15 when coins
				// run short.
				DialogHelper.showShop(5);
				super.clicked(event, x, y);
			}
			public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
				shopButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
				super.touchUp(event, x, y, pointer, button);
			}
		});	buttonGroup.addActor(shopButton);
		
		buttonGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -279, 0.9f));
		StageRenderer.addToLayer(Layer.ui, buttonGroup);
		
		DialogHelper.showRewardBox(240, 207, slotsGroup);
	}
	
	void buildLevelLabels(){
		// Removes the previous image and labels first, so selecting or upgrading again replaces
		// them instead of stacking them.
		if(levelImage != null){ levelImage.remove(); levelImage = null; }
		if(effectLabel1 != null){ effectLabel1.remove(); effectLabel1 = null; }
		if(effectLabel2 != null){ effectLabel2.remove(); effectLabel2 = null; }
		
		int level = UpgradeData.get(selectedIndex).getLevel();
		int nextLevel = level+1;
		
		// For slots 1 and 2 the image alternates with the next level. Next levels 1, 3 and 5 and
		// the capped value 6 use the plain region; 2 and 4 use the "-2" variant. For example, slot
		// 1 at level 1 gives next level 2 and region "252-2".
		if(selectedIndex == 1 || selectedIndex == 2){
			if(nextLevel % 2 != 0)
				levelImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("25"+(selectedIndex+1)));
			else {
				if(nextLevel == 6)
					levelImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("25"+(selectedIndex+1)));
				else
					levelImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("25"+(selectedIndex+1)+"-2"));
			}
		}
		else
			levelImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("25"+(selectedIndex+1)));
		levelImage.setPosition(225, 151);
		contentGroup.addActor(levelImage);
		
		switch (selectedIndex) {
			case 0:
				// Slot 0 shows the fire rate from GameState whatever the level.
				effectLabel1 = new NumberLabel(UiAtlas.upgradeAtlas.findRegion("14"), String.valueOf(GameState.getFireRate())+"%", "%", -5, 0);
				effectLabel1.setPosition(277, 178);
				effectLabel2 = null;
				break;

			case 1:{
				// Odd next levels fill effectLabel1 and even ones fill effectLabel2, each at its
				// own position for the matching image variant.
				if(nextLevel % 2 != 0){
					effectLabel1 = new NumberLabel(UiAtlas.upgradeAtlas.findRegion("14"), GameState.calcSpreadValue(nextLevel), "%", -5, 0);
					effectLabel1.setPosition(272, 145);
					effectLabel2 = null;
				} else {
					if(nextLevel == 6){
						effectLabel2 = new NumberLabel(UiAtlas.upgradeAtlas.findRegion("14"), GameState.calcSpreadValue(nextLevel), "%", -5, 0);
						effectLabel2.setPosition(277, 148);
					}
					else {
						effectLabel2 = new NumberLabel(UiAtlas.upgradeAtlas.findRegion("14"), GameState.calcSpreadBonus(nextLevel)+"%", "%", -5, 0);
						effectLabel2.setPosition(349, 145);
					}
				}
				break;
			}

			case 2:{
				if(nextLevel % 2 != 0){
					effectLabel1 = new NumberLabel(UiAtlas.upgradeAtlas.findRegion("14"), GameState.calcWeaponTier(nextLevel)+1, "%", -5, 0);
					effectLabel1.setPosition(410, 145);
					effectLabel2 = null;
				} else {
					if(nextLevel == 6){
						// At the cap (next level 6) slot 2 shows a fixed 4 instead of a computed
						// value.
						effectLabel2 = new NumberLabel(UiAtlas.upgradeAtlas.findRegion("14"), 4, "%", -5, 0);
						effectLabel2.setPosition(410, 145);
					}
					else {
						effectLabel2 = new NumberLabel(UiAtlas.upgradeAtlas.findRegion("14"), GameState.calcShieldBonus(nextLevel)+"%", "%", -8, 0);
						effectLabel2.setPosition(397, 145);
					}
				}
				break;
			}

			case 3:
				// nextLevel-1 is the current level, so slots 3, 4 and 5 show the level they have
				// now; at level 3, for example, they show 3.
				effectLabel1 = new NumberLabel(UiAtlas.upgradeAtlas.findRegion("14"), nextLevel-1, "%", -5, 0);
				effectLabel1.setPosition(393, 145);
				effectLabel2 = null;
				break;

			case 4:
				effectLabel1 = null;
				effectLabel2 = new NumberLabel(UiAtlas.upgradeAtlas.findRegion("14"), nextLevel-1, "%", -5, 0);
				effectLabel2.setPosition(418, 178);
				break;

			case 5:
				effectLabel1 = new NumberLabel(UiAtlas.upgradeAtlas.findRegion("14"), nextLevel-1, "%", -5, 0);
				effectLabel1.setPosition(393, 176);
				effectLabel2 = null;
				break;

			default:
				break;
		}
		
		if(effectLabel1 != null) contentGroup.addActor(effectLabel1);
		if(effectLabel2 != null) contentGroup.addActor(effectLabel2);
	}
	
	void buildUpgradePanel(){
		if(actionGroup != null) actionGroup.remove();
		actionGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		
		// Clamped to 4 so getValue is never asked for level 5; at the cap the value is computed
		// but not shown.
		int actualLevel = Math.min(4, UpgradeData.get(selectedIndex).getLevel());
		final int nextValue = UpgradeData.get(selectedIndex).getValue(actualLevel);
		
		// At the cap only the max image appears, with no cost and no buttons.
		if(UpgradeData.get(selectedIndex).getLevel() >= 5){
			com.badlogic.gdx.scenes.scene2d.ui.Image maxImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("max"));
			maxImage.setPosition(194, 236);
			actionGroup.addActor(maxImage);
		}
		else {
			com.badlogic.gdx.scenes.scene2d.ui.Image costIcon = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("12"));
			costIcon.setPosition(220, 230);
				actionGroup.addActor(costIcon);
			
			NumberLabel costLabel = new NumberLabel(UiAtlas.upgradeAtlas.findRegion("13"), nextValue, -5, (byte) 0);
			// Placed 5 pixels closer than the icon's right edge (220 plus the icon width), so the
			// digits tuck against the icon.
			costLabel.setPosition(costIcon.getWidth()+220-5, 235);
				actionGroup.addActor(costLabel);
			
			final com.badlogic.gdx.scenes.scene2d.ui.Button costSureButton = PatchFactory.create(UiAtlas.upgradeAtlas.findRegion("2511"), UiAtlas.upgradeAtlas.findRegion("2512"));
			costSureButton.setPosition(216, 289);
			costSureButton.addListener(new ClickListener(){
				public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
					SoundManager.playSoundInstant("shield.ogg");
					
					// nextValue was fixed when the panel was built; each purchase rebuilds the
					// panel, so it stays equal to the price purchase charges.
					if(GameState.getScore() < nextValue){
						DialogHelper.showShop(15);
						// Returning here skips super.clicked when coins are short.
						return;
					}
					
					purchase(selectedIndex);
					// Slot 4 also adds a shield and saves a second time, after purchase has
					// already saved.
					if(selectedIndex == 4) {
						GameState.addShield();
						GameStorage.saveGame(0, null);
						DialogHelper.showShortNotice(GameText.getShield1.getText());
					}
					super.clicked(event, x, y);
				}
				public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
						int pointer, int button) {
					costSureButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
					return super.touchDown(event, x, y, pointer, button);
				}
				public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
					costSureButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
					super.touchUp(event, x, y, pointer, button);
				}
			});
			actionGroup.addActor(costSureButton);
			DialogHelper.addImageEffect(costSureButton, "ui_strengthen", actionGroup, 1.3f, 1.1f);
			
			final com.badlogic.gdx.scenes.scene2d.ui.Button fullUpgradeButton = PatchFactory.create(UiAtlas.upgradeAtlas.findRegion("2521"), UiAtlas.upgradeAtlas.findRegion("2522"));
			fullUpgradeButton.setPosition(343, 289);
			fullUpgradeButton.addListener(new ClickListener(){
				public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
						int pointer, int button) {
					fullUpgradeButton.setColor(com.badlogic.gdx.graphics.Color.GRAY);
					return super.touchDown(event, x, y, pointer, button);
				}
				public void clicked(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y) {
					SoundManager.playSoundInstant("shield.ogg");
					// Passes reward type 6 with the slot offset by 18; for example, slot 2 sends
					// 20.
					RewardManager.grantReward(6, selectedIndex+18);
					super.clicked(event, x, y);
				}
				public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
					fullUpgradeButton.setColor(com.badlogic.gdx.graphics.Color.WHITE);
					super.touchUp(event, x, y, pointer, button);
				}
			});
			actionGroup.addActor(fullUpgradeButton);
			DialogHelper.addImageEffect(fullUpgradeButton, "ui_strengthen", actionGroup, 1.3f, 1.1f);
		}
		
		actionGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn(0.3f));
		contentGroup.addActor(actionGroup);
	}
	
	void buildStars(){
		// Five stars, 24 pixels apart from x 50 at y 294, drawn over the five empty star images
		// that rebuildContent places at the same spots.
		starsGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		
		int starStartX = 50;
		int starOffsetX = 24;
		int starY = 294;
		
		int level = UpgradeData.get(selectedIndex).getLevel();
		for(int i=0; i<5; ++i){
			levelStars[i] = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("23"));
			levelStars[i].setPosition(starStartX+starOffsetX*i, starY);
			// Only the first level stars start visible; at level 2, stars 0 and 1 show, and
			// purchases reveal the rest with their sparkle actions.
			if(i > level-1)
				levelStars[i].setVisible(false);
			starsGroup.addActor(levelStars[i]);
		}
		contentGroup.addActor(starsGroup);
	}
	
	void buildSlots(){
		selector = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("57"));
		
		for(int i=0; i<slotPositions.length; ++i){
			float startX = slotPositions[i][0];
			float startY = slotPositions[i][1];
			slotGroups[i] = new com.badlogic.gdx.scenes.scene2d.Group();
			// Each slot image sits at (0, 0) in its own group, and the group carries the position
			// from slotPositions.
			slotImages[i] = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("5"+(i+1)));
			slotImages[i].setOrigin(slotImages[i].getWidth()/2, slotImages[i].getHeight()/2);
			slotImages[i].setPosition(0, 0);
			slotGroups[i].setPosition(startX, startY);
			slotGroups[i].setWidth(76);
			slotGroups[i].setHeight(106);
			slotGroups[i].setOrigin(slotGroups[i].getWidth()/2, slotGroups[i].getHeight()/2);
			
			final int slotIndex = i;
			slotImages[i].addListener(new ClickListener(){
				public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x,
						float y, int pointer, int button) {
					SoundManager.playSoundInstant("button.ogg");
					
					// Tapping the slot already selected plays the sound but changes nothing, and
					// returns true so the touch is still handled.
					if(selectedIndex == slotIndex) return true;
					
					// With nothing selected yet, slot 0 stands in as the previous slot so the swap
					// below has a valid group to work with.
					if(selectedIndex == -1) selectedIndex = 0;
					
					selector.setVisible(true);
					selector.setPosition(slotPositions[slotIndex][0], slotPositions[slotIndex][1]);
					// Swaps the old and new slot groups in slotsGroup's child order, so the new
					// selection takes the top spot above the selector.
					slotsGroup.swapActor(slotGroups[selectedIndex], slotGroups[slotIndex]);
					
					selectedIndex = slotIndex;
					slotGroups[slotIndex].setColor(1, 1, 1, 1);
					rebuildContent();
					return super.touchDown(event, x, y, pointer, button);
				}
				public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x,
						float y, int pointer, int button) {
					super.touchUp(event, x, y, pointer, button);
				}
			});
			slotGroups[i].addActor(slotImages[i]);
			// The selected slot is held back here and added after the selector below, so it draws
			// over the selector while the others draw under it.
			if(i != selectedIndex)
				slotsGroup.addActor(slotGroups[i]);
		}
		
		if(selectedIndex != -1){
			selector.setPosition(slotPositions[selectedIndex][0], slotPositions[selectedIndex][1]);
			selector.setScale(0.8f);
			selector.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.2f, com.badlogic.gdx.math.Interpolation.swingOut));
		}else
			selector.setVisible(false);
		
		slotsGroup.addActor(selector);
		if(selectedIndex != -1)
			slotsGroup.addActor(slotGroups[selectedIndex]);
		
		// Builds the panel for any slot selected in loadAssets; with none it only clears
		// contentGroup.
		rebuildContent();
		
		StageRenderer.addToLayer(Layer.ui, backGroup);
	}
	
	void rebuildContent(){
		// Runs on every selection; the old panel's children are removed before the new ones are
		// added.
		if(contentGroup != null) contentGroup.clear();
		if(selectedIndex == -1) return;
		
		contentGroup.setPosition(0, 98);
		contentGroup.setOrigin(240, 319);
		// The panel starts at scale 0 and grows to full size in 0.3 seconds with swingOut, about
		// the origin (240, 319).
		contentGroup.setScale(0f);
		com.badlogic.gdx.scenes.scene2d.ui.Image bg = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("2u"));
		bg.setPosition(0, 0);
		contentGroup.addActor(bg);
		
		bg = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("2d"));
		// contentGroup sits at y 98, so this lands at screenHeight minus 279 minus 65 on screen,
		// 65 pixels below where slotsGroup comes to rest.
		bg.setPosition(0, GameMain.screenHeight-98-279-65);
		contentGroup.addActor(bg);
		
		bg = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("24"+(selectedIndex+1)));
		bg.setPosition(240-bg.getWidth()/2, 48);
		contentGroup.addActor(bg);
		
		bg = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("21"));
		bg.setPosition(21, 247-124);
		contentGroup.addActor(bg);
		
		bg = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("21"+(selectedIndex+1)));
		bg.setPosition(61, 336-168);
		contentGroup.addActor(bg);
		
		GameScene.spawnParticle("upgrade1", contentGroup, 113, 444-222, true);
		
		for(int i=0; i<5; ++i){
			bg = new com.badlogic.gdx.scenes.scene2d.ui.Image(UiAtlas.upgradeAtlas.findRegion("231"));
			bg.setPosition(50+i*24, 294);
			contentGroup.addActor(bg);
		}
		// Stars come before the labels and panel; purchase and grantFullUpgrade call only
		// buildLevelLabels and buildUpgradePanel, so star actions already running are kept.
		buildStars();
		buildLevelLabels();
		buildUpgradePanel();
		
		contentGroup.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1, 1, 0.3f, com.badlogic.gdx.math.Interpolation.swingOut));
		StageRenderer.addToLayer(Layer.ui, contentGroup);
	}
	
	void loadAssets(){
		
		UiAtlas.loadUpgrade();
		UiAtlas.loadSupply();
		
		// Both particle effects are loaded here, before upgrade1 is spawned in rebuildContent and
		// upgrade2 by the sparkle action.
		GameScene.loadParticle("upgrade1", "p/upgrade1.p", "p/upgrade1.pack");
		GameScene.loadParticle("upgrade2", "p/upgrade2.p", "p/upgrade2.pack");
		
		headerGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		slotsGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		backGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		contentGroup = new com.badlogic.gdx.scenes.scene2d.Group();
		
		// Presets slot 0 when either flag is set; otherwise selectedIndex keeps its static value
		// from the last visit, or -1 on the first visit.
		if(GameState.isUnlocked(12)
				|| GameState.isUnlocked(8))
			selectedIndex = 0;
	}
	

}
