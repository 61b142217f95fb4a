package com.cylaza.flight.bullet;

/**
 * Overrides update with an empty body, so this bullet never runs the on-screen check,
 * collision or off-screen destroy that Bullet performs.
 */
public class PlainBullet extends Bullet
{

	@Override
	public void update()
	{
	}
}
