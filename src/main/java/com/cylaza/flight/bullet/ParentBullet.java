/*
 * Moves in a radial line like CommonBullet and adds a wait before its ConditionAction when the
 * pattern's burst time is positive. applyShot also loads child shot patterns from the pattern's
 * shooter path. When the bullet ends, it stops blocking and waits for a clear instead of being
 * destroyed at once.
 */
package com.cylaza.flight.bullet;

import com.cylaza.flight.action.ConditionAction;
import com.cylaza.flight.action.ParallelActionGroup;
import com.cylaza.flight.action.RadialMoveAction;
import com.cylaza.flight.action.WaitUntilClearAction;
import com.cylaza.flight.entity.Shot;
import com.cylaza.flight.data.BulletPattern;

/**
 * 双层子弹.
 */
public class ParentBullet extends Bullet
{

	private float waitDelay;

	@Override
	public void applyShot(Shot shot)
	{
		super.applyShot(shot);
		final BulletPattern pattern = shot.getPattern();
		setWaitDelay(pattern.getBurstTime());
		final String shooter = pattern.getShooterPath();
		if (shooter == null)
			return;
		// The last three characters of the shooter path are dropped before the patterns are looked
		// up; a path of 10 characters becomes its first 7.
		addShots(BulletPattern.getPatterns(shooter
				.substring(0, shooter.length() - 3)));
	}

	@Override
	public void startMoving()
	{
		final RadialMoveAction move = RadialMoveAction
				.create(moveSpeed, heading, duration, null);
		final ConditionAction condition = ConditionAction.obtain();
		addAction(ParallelActionGroup.create(move, condition));
		// A delay of zero, the default after setWaitDelay(0), adds no wait sequence.
		if (waitDelay > 0.0f)
			addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(WaitUntilClearAction
					.create(waitDelay), condition));
	}

	@Override
	public void onEnd()
	{
		// Once blocking is off, checkBulletHits no longer tests this bullet against enemy bullets.
		blocking = false;
		addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(WaitUntilClearAction
				.create(0.0f), ConditionAction.obtain()));
	}

	/**
	 * 设置子弹延迟时间, 0为没有延迟.
	 * 
	 * @param delay
	 *            时间
	 */
	public void setWaitDelay(float delay)
	{
		waitDelay = delay;
	}

}
