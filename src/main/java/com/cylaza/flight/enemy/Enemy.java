/*
 * Provides the base for hostile entities: it holds the formation, goods count, drop type and kill
 * value that loading code sets, and it handles a short red hit tint. update keeps the
 * attachedEffects group on the enemy, and destroy finishes those effects. spawnGoods and
 * spawnRewardOf create Supply items from the goods pool; each item drifts first and then flies to
 * the player to be collected.
 */
package com.cylaza.flight.enemy;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.SnapshotArray;
import com.cylaza.flight.bullet.BlendGroup;
import com.cylaza.flight.entity.Entity;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.pickup.ItemType;
import com.cylaza.flight.pickup.Supply;
import com.cylaza.flight.scene.sprite.EffectActor;

public class Enemy extends Entity {

	protected Formation formation;
	protected int goodsCount, dropType, killValue;
	/**
	 * Updates left in the red hit tint; a new hit restarts the tint only when this is 0.
	 */
	private int hitFlash;
	/**
	 * -1 while alive; subclasses set 0 on death, which stops updateFlash from changing the colour.
	 */
	protected int deathState = -1;

	public Enemy(){
		attachedEffects = new BlendGroup();		
	}
	
	@Override
	public boolean destroy() {
		clearEffects();
		
		return super.destroy();
	}
	
	@Override
	public void update() {
		super.update();
		updateFlash();
		attachedEffects.setPosition(getX(), getY());
	}
	
	public void setFormation(Formation formation){
		this.formation = formation;
	}
	
	public void dropGoods() {
		spawnGoods(goodsCount);
	}
	
	public void dropReward(){
		spawnRewardOf(dropType);
	}
	
	public void updateFlash(){
		// onHit sets 2, the next two updates count down to 0, and the third update restores white.
		if(deathState >= 0)
			return;

		if(hitFlash > 0)
			hitFlash--;		
		else
			setColor(1, 1, 1, 1);
	}

	public Formation getFormation() {
		return formation;
	}

	public int getKillValue() {
		return killValue;
	}
	
	public void showHitEffect() {
		onHit(true);
	}
	
	/**
	 * Each child is cast to EffectActor, so the group must hold only effect actors; the reverse
	 * walk allows for effects removing themselves.
	 */
	public void clearEffects(){
	    SnapshotArray effects = attachedEffects.getChildren();
		
		for (int i = effects.size - 1; i >= 0; i--){
			EffectActor effect = (EffectActor)effects.get(i);
			effect.fireFinished();
		}
	}
	
	public void spawnGoods(int... counts){
		// A quarter of the smaller side: an 80x120 enemy scatters goods up to ±20 on each axis.
		float gatherRange = Math.min(getWidth(), getHeight()) / 4f;
		
		// Sets how long goods wait before flying, as a 1.0 to 3.0 second range built from goodsCount.
		int spread = Math.max(Math.min(goodsCount * 3 / 10, 30), 10);
		
		for (int i = 0; i < counts.length; i++){
			// Column i uses item model i + 6, so the code allows at most 3 columns, for models 6
			// to 8.
			int itemModel = i + 6;
			for (int j = 0; j < counts[i]; j++){
				Supply supply = (Supply)Entity.create(ItemType.goods);
				supply.loadModel(itemModel);
				// Drifting at speed 100 starts at once. A proximity range of -1 passes as soon as
				// the flight delay ends, and the item then flies to the player at 1200.
				supply.spawnDrifting(0, 100);
				supply.spawnFlying(MathUtils.random(10, spread) / 10f, -1, 1200);
                float x = getX() + MathUtils.random(-gatherRange, gatherRange);
                float y = getY() + MathUtils.random(-gatherRange, gatherRange);
                supply.setX(x);
                supply.setY(y);
                
                GameScene.addGoods(supply);
			}
		}
	}
	
	public void onHit(boolean playAnim) {
		if(playAnim){
			GameScene.spawnParticleChecked("hited", GameScene.getPickupGroup(), hitX, hitY, false, true);
		}
		
		// Only a finished flash is restarted, so a burst of hits does not keep extending the red
		// tint.
		if(hitFlash == 0){
			setColor(1, 0.5f, 0.5f, 1);
			hitFlash = 2;
		}
	}	

	public void spawnRewardOf(int type) {
		// -1 means no drop.
		if(type == -1)
			return;
	    
        Supply supply = (Supply)Entity.create(ItemType.goods);
	    supply.loadModel(type);
	    supply.spawnDrifting(0, 100);
	    supply.setPosition(getX(), getY());
	    GameScene.addGoods(supply);

	    // Models 1 and 2 wait, after 1 s, until the player is within 150 before flying; any other
	    // model flies as soon as that second is over.
	    switch(type){
	    case 1: case 2:
			supply.spawnFlying(1, 150, 1000);
			break;
		default:
			supply.spawnFlying(1, -1, 1000);
		    break;
	    }
	}
	
	public void setGoodsCount(int count){
		this.goodsCount = count;
	}
	
	public void setDropType(int type){
		this.dropType = type;
	}
	
	public void setKillValue(int value){
		this.killValue = value;
	}	
}
