/*
 * Flies in a straight radial line at moveSpeed along heading for duration, with a ConditionAction
 * running in parallel.
 */
package com.cylaza.flight.bullet;

import com.cylaza.flight.action.ConditionAction;
import com.cylaza.flight.action.ParallelActionGroup;
import com.cylaza.flight.action.RadialMoveAction;

/**
 * 基本飞弹.
 */
public class CommonBullet extends Bullet
{

	@Override
	public void startMoving()
	{
		final RadialMoveAction move = RadialMoveAction
				.create(moveSpeed, heading, duration, null);
		final ConditionAction condition = ConditionAction.obtain();
		addAction(ParallelActionGroup.create(move, condition));
	}

}
