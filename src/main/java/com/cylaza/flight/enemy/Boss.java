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
		
	Action phaseAction;
	float timer2;
	int[][] pattern;
	int lastDamage;
	BlendGroup formation2 = new BlendGroup();
	
	@Override
	public void onDeath() {
		GameScene.clearDrops();
		phaseAction = null;
		clearEffects();
		deathState = 0;
		buildFrame();
		onSpawn();
		
		GameState.setScreen(null);
		
		setColor(0.5f, 0.5f, 0.5f, 1.0f);
		// Fades out over 2.6 seconds while shaking the screen, then runs DEATH_LISTENER, which
		// calls die.
		addAction(Actions.sequence(Actions.parallel(Actions.rotateBy(10.0f, 2.6f), Actions.scaleTo(0.8f, 0.8f, 2.6f)), ShakeAction.create(0.5f, Layer.sprite), CallbackAction.create(DEATH_LISTENER), ConditionAction.obtain()));
		GameScene.addFlashEffect(2.6f, 0.05f, 0.1f, 2);
		
	}
	
	@Override
	public void buildFrame(){
		GameScene.spawnParticle("bossdeath", GameScene.getPickupGroup(), getX(), getY(), false);		
	}
	
	@Override
	public void dropMaxGoods() {
		// Splits maxHp across three drop layers; the remainder after 3 twelfths and 2 eighths goes
		// into the first. For example, maxHp 120 gives 10, 15 and 60.
		int once = maxHp / 12;
		int twice = maxHp / 8;
		int thrice = maxHp - twice * 2 - once * 3;
		spawnGoods(thrice, twice, once);
	}
	
	@Override
	public void onSpawn(){
		SoundManager.playSoundInstant("boom_l.ogg");
	}
	
	@Override
	public boolean destroy() {
		if(null != phaseAction){
			removeAction(phaseAction);
			phaseAction = null;
		}
		
		SnapshotArray aaa = formation2.getChildren();
		
		// Runs backwards because fireFinished may remove the effect from the group.
		for (int i = aaa.size - 1; i >= 0; i--){
			EffectActor effect = (EffectActor)aaa.get(i);
			effect.fireFinished();
		}
		formation2.remove();
		return super.destroy();
	}
	
	@Override
	public void refreshEffect() {
		super.refreshEffect();
                formation2.setPosition(getX(), getY());
	}
	
	@Override
	public void dropReward(){
		if(StageManager.getGameMode() == 1){
			int index = MathUtils.random(99);
			int star = 0;
			int var = StageManager.getDifficulty();
	                if(var == 1){
				// The random index is 0 to 99, so difficulty 1 gives about a 20 percent chance of
				// a 3 or 4 star drop.
				star = index < 20 ? MathUtils.random(3, 4) : 0;
	                }else if(var == 2){
	                	star = index < 30 ? MathUtils.random(3, 4) : 0;				
	                }
			if(star > 0){
				spawnGoods(star);
	                }
		}
	}

	@Override
	public AnimationData getEnemyInfo() {
		return AnimationData.getBoss(com.cylaza.flight.data.Enemy.get(layer).getSpeed());
	}
	
	public int getLastDamage() {
		return lastDamage;
	}
	
	@Override
	public void applyEnemyData(com.cylaza.flight.data.Enemy enemyData) {
	}

	@Override
	public void setLayerIndex(int layer) {
		super.setLayerIndex(layer);
		
		phaseAction = null;
		GameState.setScreen(this);
		
		timer2 = 20.0f;
		pattern = getEnemyInfo().getDurations();
		GameScene.getBackgroundGroup().addActor(formation2);		
		lastDamage = 0;
	}

	@Override
	public void damage(int damage) {
		for (int i = 1; i <= 5; i++){
			// Five thresholds at i/7 of armor; one hurt particle appears for each threshold this
			// hit crosses.
			int th = armor * i / 7;
			// Thresholds rise with i, so once hp is below one, it is below all the rest.
			if (hp < th){
				break;
			}
			if (hp >= th && hp - damage < th){
				int offsetX = MathUtils.random(-50, 50);
				int offsetY = MathUtils.random(-50 , 50);
				GameScene.spawnParticle("hurt", formation2, offsetX, offsetY, true);
			}
		}		
		
		super.damage(damage);
	}
	
	@Override
	public boolean fireEvent(int damage) {
		boolean ret = super.fireEvent(damage);
		// Only positive hits update lastDamage; a true result ends the current phase and clears
		// the drops.
		if (damage > 0){
			lastDamage = damage;
			
			if(ret){
				GameScene.spawnParticle("boom_m", GameScene.getPickupGroup(), getX(), getY(), false);
				SoundManager.playSoundInstant("boom_m.ogg");
				spawnRewardOf(1);
				if(null != phaseAction){
					removeAction(phaseAction);
					phaseAction = null;
				}
				resetShots();
				GameScene.clearDrops();
			}
		}
		 
		return ret;
	}
	
	public void switchPhase(String action) {
            if (null != phaseAction) {
		// The hit boxes switch to the pattern boxes only from the second phase on.
		boxes = pattern;
		removeAction(phaseAction);
            }
            
            resetShots();

	    phaseAction = GameDataLoader.getAsset(action);
	    addAction(phaseAction);
	}

	@Override
	public void die(){
		super.die();
		onSpawn();
	}

}
