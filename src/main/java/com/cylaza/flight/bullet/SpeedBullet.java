/*
 * Moves radially with a speed that changes by an acceleration and stays between a minimum and a
 * maximum. A move action is taken from an ObjectPool of RadialMoveAction obtained with size 400,
 * and it runs in parallel with a ConditionAction.
 */
package com.cylaza.flight.bullet;

import com.cylaza.flight.action.ConditionAction;
import com.cylaza.flight.action.ParallelActionGroup;
import com.cylaza.flight.action.RadialMoveAction;
import com.cylaza.flight.entity.Shot;
import com.cylaza.flight.data.BulletPattern;
import com.cylaza.flight.data.ObjectPool;

public class SpeedBullet extends Bullet
{

	/**
	 * 飞弹速度动作池.
	 */
	ObjectPool<RadialMoveAction> pool = ObjectPool
			.obtain(RadialMoveAction.class, 400);

	@Override
	public void applyShot(Shot shot)
	{
		super.applyShot(shot);
		final BulletPattern pattern = shot.getPattern();
		// These setters store acceleration, minimum and maximum speed, and the change flag that
		// startMoving passes on to the move action.
		setAcceleration(pattern.getDeltaSpeed());
		setMinSpeed(pattern.getMinSpeed());
		setMaxSpeed(pattern.getMaxSpeed());
		setSpeedReversing(pattern.isDeltaSpeedChange());
	}

	@Override
	public void startMoving()
	{
		// The action is filled from the fields that applyShot sets, so applyShot must run before
		// startMoving.
		final RadialMoveAction move = RadialMoveAction.initBounded(pool.obtain(), moveSpeed, acceleration, minSpeed, maxSpeed, speedReversing, heading, duration, null);
		final ConditionAction condition = ConditionAction.obtain();
		addAction(ParallelActionGroup.create(move, condition)); 	
	}
	
}
