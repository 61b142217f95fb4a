/*
 * Implements a boss enemy on top of Soldier that registers itself as the current boss, runs one
 * scripted phase action at a time and plays a longer death sequence. loadModel swaps in the boss
 * animation table, stores the phase hit boxes and puts the hurtEffects group in the background
 * group. switchPhase replaces the running phase action, while isHpAtMost ends a phase with an
 * explosion, a reward drop and a bullet clear when the hp check passes. damage adds hurt particles
 * to hurtEffects, update keeps that group on the boss, and destroy finishes and removes it.
 * onDeath spins and shrinks the boss, and DEATH_LISTENER then calls die.
 */
package com.cylaza.flight.enemy;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.SnapshotArray;
import com.cylaza.flight.action.CallbackAction;
import com.cylaza.flight.action.ConditionAction;
import com.cylaza.flight.action.ShakeAction;
import com.cylaza.flight.bullet.BlendGroup;
import com.cylaza.flight.core.Layer;
import com.cylaza.flight.core.SoundManager;
import com.cylaza.flight.data.AnimationData;
import com.cylaza.flight.data.GameDataLoader;
import com.cylaza.flight.data.GameState;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.ingame.StageManager;
import com.cylaza.flight.scene.sprite.EffectActor;

public class Boss extends Soldier {
		
	/**
	 * The running phase script, or null; it is kept so it can be removed when a phase ends or
	 * switches, or when the boss is destroyed.
	 */
	Action phaseAction;
	float timer2;
	/**
	 * Boxes read from getEnemyInfo().getDurations() in loadModel; switchPhase copies them into
	 * boxes.
	 */
	int[][] phaseBoxes;
	/**
	 * The last positive threshold given to isHpAtMost; loadModel resets it to 0.
	 */
	int phaseThreshold;
	/**
	 * Holds the hurt particles apart from attachedEffects, so destroy can finish them and take the
	 * group off the stage.
	 */
	BlendGroup hurtEffects = new BlendGroup();
	
	@Override
	public void onDeath() {
		// Bullets and the phase script are cleared first so nothing fires during the death
		// animation; deathState 0 stops updateFlash from turning the grey tint below back to
		// white.
		GameScene.clearEnemyBullets();
		phaseAction = null;
		clearEffects();
		deathState = 0;
		spawnDeathEffect();
		playDeathSound();
		
		GameState.setCurrentBoss(null);
		
		setColor(0.5f, 0.5f, 0.5f, 1.0f);
		// Rotates by 10 degrees and scales to 0.8 together over 2.6 s, then shakes the sprite
		// layer, then DEATH_LISTENER calls die. The flash below uses the same 2.6 s.
		addAction(Actions.sequence(Actions.parallel(Actions.rotateBy(10.0f, 2.6f), Actions.scaleTo(0.8f, 0.8f, 2.6f)), ShakeAction.create(0.5f, Layer.sprite), CallbackAction.create(DEATH_LISTENER), ConditionAction.obtain()));
		GameScene.addFlashEffect(2.6f, 0.05f, 0.1f, 2);
		
	}
	
	@Override
	public void spawnDeathEffect(){
		GameScene.spawnParticle("bossdeath", GameScene.getPickupGroup(), getX(), getY(), false);		
	}
	
	@Override
	public void dropGoods() {
		// Splits goodsCount across three item models; the remainder after 3 twelfths and 2 eighths
		// goes into the first. For example, goodsCount 120 gives 60, 15 and 10.
		int once = goodsCount / 12;
		int twice = goodsCount / 8;
		int thrice = goodsCount - twice * 2 - once * 3;
		spawnGoods(thrice, twice, once);
	}
	
	@Override
	public void playDeathSound(){
		SoundManager.playSoundInstant("boom_l.ogg");
	}
	
	@Override
	public boolean destroy() {
		// The phase action is removed before the parent teardown, so it cannot run on a destroyed
		// boss.
		if(null != phaseAction){
			removeAction(phaseAction);
			phaseAction = null;
		}
		
		SnapshotArray effects = hurtEffects.getChildren();
		
		// Walks backward so indices stay valid if an effect leaves the group as it finishes.
		for (int i = effects.size - 1; i >= 0; i--){
			EffectActor effect = (EffectActor)effects.get(i);
			effect.fireFinished();
		}
		hurtEffects.remove();
		return super.destroy();
	}
	
	@Override
	public void update() {
		super.update();
                // Hurt particles are spawned at offsets of up to ±50, and those offsets are
                // relative to this group, so the group must follow the boss.
                hurtEffects.setPosition(getX(), getY());
	}
	
	@Override
	public void dropReward(){
		// Only game mode 1 drops a reward. A roll of 0 to 99 below 20 on difficulty 1, or below 30
		// on difficulty 2, gives 3 or 4 items of model 6 through spawnGoods. Other difficulties
		// drop nothing.
		if(StageManager.getGameMode() == 1){
			int index = MathUtils.random(99);
			int star = 0;
			int difficulty = StageManager.getDifficulty();
	                if(difficulty == 1){
				star = index < 20 ? MathUtils.random(3, 4) : 0;
	                }else if(difficulty == 2){
	                	star = index < 30 ? MathUtils.random(3, 4) : 0;				
	                }
			if(star > 0){
				spawnGoods(star);
	                }
		}
	}

	@Override
	public AnimationData getEnemyInfo() {
		// Uses the boss animation table, keyed by the speed value of the enemy data, instead of
		// Soldier's table.
		return AnimationData.getBoss(com.cylaza.flight.data.Enemy.get(model).getSpeed());
	}
	
	public int getPhaseThreshold() {
		return phaseThreshold;
	}
	
	/**
	 * Left empty, so a boss never gets the drop effect or the "diji06" particle that Soldier adds
	 * for some speed values.
	 */
	@Override
	public void applyEnemyData(com.cylaza.flight.data.Enemy enemyData) {
	}

	@Override
	public void loadModel(int model) {
		// Soldier.loadModel sets hp, boxes, shots and drops, and calls the overridden
		// getEnemyInfo, so the boss table is used there too.
		super.loadModel(model);
		
		phaseAction = null;
		GameState.setCurrentBoss(this);
		
		timer2 = 20.0f;
		phaseBoxes = getEnemyInfo().getDurations();
		GameScene.getBackgroundGroup().addActor(hurtEffects);		
		phaseThreshold = 0;
	}

	@Override
	public void damage(int damage) {
		// Runs before super.damage, so hp is still the value before the hit. With fullHp 700 the
		// thresholds are 100 to 500. hp 450 and damage 200 cross 400 and 300, which gives two
		// particles. At 500 the loop breaks because hp is already below it.
		for (int i = 1; i <= 5; i++){
			// Five thresholds at i/7 of fullHp; one hurt particle appears for each threshold this
			// hit crosses.
			int threshold = fullHp * i / 7;
			if (hp < threshold){
				break;
			}
			if (hp >= threshold && hp - damage < threshold){
				int offsetX = MathUtils.random(-50, 50);
				int offsetY = MathUtils.random(-50 , 50);
				GameScene.spawnParticle("hurt", hurtEffects, offsetX, offsetY, true);
			}
		}		
		
		super.damage(damage);
	}
	
	@Override
	public boolean isHpAtMost(int threshold) {
		// A threshold of 0 or less only passes the parent result through. On a true result,
		// spawnRewardOf(1) drops a model 1 item, which flies to the player once the player comes
		// within 150.
		boolean ret = super.isHpAtMost(threshold);
		// Only a positive threshold updates phaseThreshold; a true result ends the current phase
		// and clears the enemy bullets.
		if (threshold > 0){
			phaseThreshold = threshold;
			
			if(ret){
				GameScene.spawnParticle("boom_m", GameScene.getPickupGroup(), getX(), getY(), false);
				SoundManager.playSoundInstant("boom_m.ogg");
				spawnRewardOf(1);
				if(null != phaseAction){
					removeAction(phaseAction);
					phaseAction = null;
				}
				stopShooting();
				GameScene.clearEnemyBullets();
			}
		}
		 
		return ret;
	}
	
	public void switchPhase(String action) {
            if (null != phaseAction) {
		// The hit boxes switch to the phase boxes only from the second phase on.
		boxes = phaseBoxes;
		removeAction(phaseAction);
            }
            
            // Shooting stops before the new script starts, so the old pattern does not keep
            // firing.
            stopShooting();

	    // The new action is stored so that the next switch, a phase end or destroy can remove it.
	    phaseAction = GameDataLoader.createEventAction(action);
	    addAction(phaseAction);
	}

	@Override
	public void die(){
		// super.die drops goods and rewards, counts the kill and destroys the boss; the death
		// sound then plays again.
		super.die();
		playDeathSound();
	}

}
