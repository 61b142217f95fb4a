/*
 * Implements the standard enemy. loadModel takes Enemy data and AnimationData and sets the
 * animation, parts, death effect, hit boxes, shots, hp, drop type, goods count and kill value from
 * them. A health bar appears only when the explosion type is "boom_m". onDeath plays the effect
 * and sound and then calls die, which advances the formation, drops goods and rewards, records the
 * kill, destroys the soldier and counts the kill. Subclasses can put die off until an animation
 * ends by using DEATH_LISTENER.
 */
package com.cylaza.flight.enemy;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.cylaza.flight.action.CallbackAction;
import com.cylaza.flight.core.GameAssets;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.data.BulletPattern;
import com.cylaza.flight.data.AnimationData;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.ingame.StageManager;

public class Soldier extends Enemy {

	/**
	 * Shared by all soldiers and used by Boss at the end of its death sequence; the actor must be
	 * a Soldier.
	 */
	protected static CallbackAction.Callback DEATH_LISTENER = new CallbackAction.Callback() {

		@Override
		public boolean update(float delta, Actor actor) {
			Soldier soldier = ((Soldier)actor);
			soldier.die();
			return true;	// 删除动作
		}
	};
	
	/**
	 * One bar per soldier; it joins the hit group only when loadModel shows it.
	 */
	HealthBar healthBar = new HealthBar();
	byte healthBarShown = 0;
	/**
	 * The animation name read in loadModel; it also names the death effect and selects the death
	 * sound and whether the bar is shown.
	 */
	String explosionType;

	@Override
	public void onDeath() {
		deathState = 0;
		spawnDeathEffect();
		playDeathSound();
		die();
	}

	public void die() {
		// The formation is advanced before destroy removes this soldier from it.
		if(null != getFormation())
			getFormation().advance();
	
		dropGoods();
		dropReward();
	
		GameState.nextSession();
		GameState.addKill(getKillValue());
	
		destroy();
		StageManager.countKill();
	}
	
	@Override
	public void dropGoods() {
		// With parts the goods split over models 6 and 7; without parts they all use model 6.
		if (null != parts){
			int share = goodsCount / 6;
		    // Each part of the drop goes into its own item model. For example, goodsCount 60 gives
		    // 40 and 10.
		    spawnGoods(goodsCount - share * 2, share);
		} else {
			spawnGoods(goodsCount);
		}
	}
	
	public AnimationData getEnemyInfo() {
		return AnimationData.getEnemy(com.cylaza.flight.data.Enemy.get(model).getSpeed());
	}	
	
	@Override
	public void reset() {
		// A pooled soldier is reused, so the formation link, effects and death state are reset
		// here, and deathState -1 turns the hit flash back on.
		super.reset();
		setFormation(null);
		clearEffects();
		deathState = -1;
	}
	
	@Override
	public boolean destroy() {
		if (null != getFormation()){
			// Leaves its formation.
			getFormation().removeMember(this); 
		}
		GameScene.getBackgroundGroup().addActor(attachedEffects);
		// Takes the bar off the hit group whether or not it was shown.
		healthBar.remove();
		return super.destroy();
	}
		
	@Override
	public void update() {
		super.update();
		// loadModel places the bar 60 above the soldier; each update then puts it 50 above.
		healthBar.setPosition(getX(), getY() + 50);
	}	

	public void applyEnemyData(com.cylaza.flight.data.Enemy enemyData) {
		int speed = enemyData.getSpeed();
		// Speed 8, 13 or 14 adds the "diaobao" effect, and speed 12 or 14 adds a "diji06" particle
		// at (-24, -8), so speed 14 gets both.
		if(speed == 8 || speed == 13 || speed == 14){
			setEffect("diaobao");
			setOffset(2, 4);
		}
		
		if (speed == 12 || speed == 14){		
			GameScene.spawnParticle("diji06", attachedEffects,  -24, -8, true);
		}
	}
	
	@Override
	public void loadModel(int model) {
		super.loadModel(model);
		
		playerSide = false;
		healthBarShown = 0;
		
		// Puts the effects group in the background group, where the particles from applyEnemyData
		// will draw.
		GameScene.getBackgroundGroup().addActor(attachedEffects);
		//根据具体的model，初始化各种具体信息
		com.cylaza.flight.data.Enemy enemyData = com.cylaza.flight.data.Enemy.get(model);
		AnimationData enemyInfo = getEnemyInfo();
		String frame = enemyInfo.getKey();
		String pose = enemyInfo.getImage();
		// Without a pose, no animation is loaded for this model.
		if (null != pose)
			loadAnimation(frame, pose);	
		setParts(enemyInfo.getParts());
		setDeathEffect(explosionType = enemyInfo.getName());
		setBoxes(enemyInfo.getFrames());
		String pattern = enemyData.getModelName();
		if (null != pattern)
			addShots(BulletPattern.getPatterns(pattern));
		setBlocking(true);
		// hp comes from getScore, the drop type from getType, goods from getHealth and the kill
		// value from getFireInterval.
		setHp(enemyData.getScore());
		setDropType(enemyData.getType());
		setGoodsCount(enemyData.getHealth());
		setKillValue(enemyData.getFireInterval());
		addCallback();
		applyEnemyData(enemyData);
		
		// fullHp holds the starting hp, which damage uses to work out the health bar percent; it
		// must be set before any real damage.
		fullHp = hp;
		// getName must not be null here, because equals is called on it.
		if(explosionType.equals("boom_m")){
			healthBarShown = 1;
			healthBar.loadTextures();
			GameScene.getHitGroup().addActor(healthBar);
			healthBar.setPosition(getX(), getY() + 60);
		}
	}

	@Override
	public void playDeathSound(){
		SoundManager.playSoundInstant(explosionType.equals("boom_s") ? "boom_s.ogg" : "boom_m.ogg");
	}
	
	@Override
	public void damage(int damage) {
		// The percent comes from hp after the hit: fullHp 400 and hp 300 give 75.
		super.damage(damage);
		// The division fails if fullHp is 0.
		healthBar.setPercent(hp * 100 / fullHp);
	}

	/**
	 * Draws the background centred on the actor's position, then the foreground from its left
	 * edge, cropped to the percent. A width of 80 at 25 percent shows 20 pixels.
	 */
	public static class HealthBar extends Actor {
		private TextureAtlas.AtlasRegion background;	// 背景
		private TextureAtlas.AtlasRegion foreground;	// 血条
		private int width;
		private int percent;

		public void setPercent(int percent) {
			this.percent = percent;
		}

		@Override
		public void draw(SpriteBatch batch, float parentAlpha) {
			float x = getX();
			float y = getY();

			// 背景
			batch.draw(background, x - background.getRegionWidth() / 2, y - background.getRegionHeight() / 2);
			int shownWidth = percent * width / 100;
			foreground.setRegionWidth(shownWidth);
			batch.draw(foreground, x - width / 2, y - foreground.getRegionHeight() / 2);
		}

		public void loadTextures() {
			TextureAtlas atlas = GameAssets.getTextureAtlas("ui/play.pack");
			background = atlas.findRegion("15");
			// The first call copies the atlas region so that cropping changes only this bar; later
			// calls reset that copy. Width and percent are then restored to full.
			if(foreground == null){
				foreground = new TextureAtlas.AtlasRegion(atlas.findRegion("15-2"));
			}else{
				foreground.setRegion(atlas.findRegion("15-2"));
			}

			width = foreground.getRegionWidth();
			foreground.setRegionWidth(width);
			percent = 100;
		}
	}
}
