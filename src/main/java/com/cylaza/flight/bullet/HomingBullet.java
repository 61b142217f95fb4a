/*
 * Steers toward a target, which startMoving picks through GameScene.findTarget with the negated
 * side flag. Models 18 and 33 explode with a particle and clear themselves after a 0.4 second
 * delay. Model 18 also keeps a lock marker on its target, and updateLock refreshes that marker
 * each frame. The marker is released by destroy, by onDestroy and by updateLock once the target is
 * lost.
 */
package com.cylaza.flight.bullet;

import com.cylaza.flight.action.ConditionAction;
import com.cylaza.flight.action.HomingActor;
import com.cylaza.flight.action.ParallelActionGroup;
import com.cylaza.flight.entity.Entity;
import com.cylaza.flight.entity.Shot;
import com.cylaza.flight.ingame.GameScene;
import com.cylaza.flight.scene.sprite.EffectActor;

public class HomingBullet extends Bullet
{

	/**
	 * Set only by updateLock, so it stays null for every model but 18.
	 */
	protected EffectActor lockEffect;

	HomingActor homingAction;

	@Override
	public boolean destroy()
	{
		if (lockEffect != null)
		{
			lockEffect.fireFinished();
			lockEffect = null;
		}
		return super.destroy();
	}

	@Override
	public void update()
	{
		// This runs before super.update, so a hit found by this frame's collision check removes
		// the marker on the next frame.
		updateLock();
		super.update();
	}

	@Override
	public void applyShot(Shot shot)
	{
		super.applyShot(shot);
		// startMoving passes this turn rate to HomingActor, so applyShot must run before
		// startMoving.
		setTurnRate(shot.getPattern().getMaxDeltaDegree());
	}

	@Override
	public void startMoving()
	{
		final Entity target = GameScene.findTarget(!playerSide);
		// Models 18 and 33 use a HomingActor built with the player's x position and -100, unlike
		// the other models.
		if (model == 18 || model == 33)
			homingAction = HomingActor.create(target, GameScene
					.getPlayer().getX(), -100, moveSpeed, heading,
					turnRate, duration, null);
		else
			homingAction = HomingActor.create(target, moveSpeed, heading,
					turnRate, duration, null);
		final ConditionAction condition = ConditionAction.obtain();
		addAction(ParallelActionGroup.create(homingAction, condition));
	}

	@Override
	public void onDestroy()
	{
		final float x = getX();
		final float y = getY();
		// For models 18 and 33 the bullet stops tracking, plays an explosion and clears itself
		// after 0.4 seconds instead of being destroyed at once.
		if (model == 18 || model == 33)
		{
			// A turn rate of zero keeps the bullet flying straight during the 0.4 second delay
			// before it clears.
			homingAction.setTurnRate(0);
			effect.setLooping(false);
			addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.4f),
					ConditionAction.obtain()));
			final BlendGroup blend = GameScene.getPickupGroup();
			final EffectActor boom = GameScene.spawnParticle(model == 18 ? "fireball_boom"
					: "user3boom", blend, x, y, false);
			// The rotation is 90 minus the heading; a heading of 30 gives a rotation of 60.
			boom.setRotation(90 - getHeading());
			if (lockEffect != null)
			{
				lockEffect.fireFinished();
				lockEffect = null;
			}
			return;
		}
		if (model == 22)
		{
			final BlendGroup blend = GameScene.getPickupGroup();
			GameScene.spawnParticle("lightball1_jz", blend, x, y, false);
		}
		else if (model == 23)
		{
			final BlendGroup blend = GameScene.getPickupGroup();
			GameScene.spawnParticle("lightball2_jz", blend, x, y, false);
		}
		destroy();
	}

	/**
	 * 更新锁定效果.
	 */
	public void updateLock()
	{
		// Only model 18 shows a lock marker.
		if (model != 18)
			return;
		EffectActor effect = null;
		final Entity target = homingAction.getTarget();
		if (target == null || hit || !target.isAlive())
		{
			if (lockEffect == null)
				return;
			lockEffect.fireFinished();
		}
		else
		{
			final float x = homingAction.getTargetX();
			final float y = homingAction.getTargetY();
			if (lockEffect != null)
			{
				lockEffect.moveTo(x, y);
				return;
			}
			// The first frame that has a live target spawns the marker in the bullet group; later
			// frames only move it.
			effect = GameScene.spawnParticle("lock", GameScene.getBulletGroup(), x, y, false);
		}
		lockEffect = effect;
	}

	@Override
	public void setEffect(String name)
	{
		super.setEffect(name);
		// effect is the actor just created by super.setEffect, so the flip is applied only after
		// that call.
		if (model == 18 || model == 33)
			effect.setFlipY(false);
	}

}
