/*
 * Lists the bullet kinds. Each kind pairs a name, a pool size, an index and the Bullet subclass
 * that implements it, and getType and getPoolSize expose the class and pool size through Typed.
 */
package com.cylaza.flight.bullet;

import com.cylaza.flight.entity.Typed;

public enum BulletType implements Typed
{
	/**
	 * The second argument is the pool size.
	 */
	common("common", 500, 0, CommonBullet.class), 

	track("track", 50, 1, HomingBullet.class), 

	speed("speed", 500, 2, SpeedBullet.class), 

	parent("parent", 1, 3, ParentBullet.class), 

	laser("laser", 20, 4, LaserBullet.class), 

	Bomb("bomb", 1, 5, PlainBullet.class); 

	String name;
	
	int poolSize;

	int index;

	Class type;

	<T> BulletType(String name, int poolSize, int index, Class<T> type)
	{
		this.name = name;
		this.poolSize = poolSize;
		this.index = index;
		this.type = type;
		// The fields are assigned first, so each constant is complete when it is handed to
		// ObjectPool.obtainFor during enum initialization.
		com.cylaza.flight.data.ObjectPool.obtainFor(this);
	}
	
	@Override
	public Class getType()
	{
		return type;
	}

	@Override
	public int getPoolSize()
	{
		return poolSize;
	}
	
	
}
