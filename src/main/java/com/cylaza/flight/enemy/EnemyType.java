/*
 * Lists the pooled enemy-side entity kinds, each with a label, pool size, category and class. Each
 * constant registers with ObjectPool while it is built, and getType and getPoolSize supply the
 * class and size that the pool uses.
 */
package com.cylaza.flight.enemy;

import com.cylaza.flight.data.ObjectPool;
import com.cylaza.flight.entity.Typed;

public enum EnemyType implements Typed {
	user("主机", 1, 0, PlayerPlane.class),
	enemy("小兵", 50, 1, Soldier.class),
	boss("BOSS", 1, 2, Boss.class),
	wing("僚机", 6, 3, WingPlane.class),
	bomb("保险飞机", 8, 4, InsurancePlane.class),

	;

	String label;
	int poolSize;
	int category;

	Class entityClass;

	<T> EnemyType(String label, int poolSize, int category, Class<T> entityClass) {
		this.label = label;
		this.poolSize = poolSize;
		this.category = category;
		this.entityClass = entityClass;
		ObjectPool.obtainFor(this);
	}

        @Override
     public Class getType() {
		return entityClass;
	}

	@Override
    public int getPoolSize() {
		return poolSize;
	}
}
