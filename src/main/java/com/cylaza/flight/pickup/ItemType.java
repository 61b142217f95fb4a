/*
 * Declares the one pooled item kind, goods, which maps to Supply with a fixed pool size of 300;
 * its constructor registers it with ObjectPool.
 */
package com.cylaza.flight.pickup;

import com.cylaza.flight.data.ObjectPool;
import com.cylaza.flight.entity.Typed;

public enum ItemType implements Typed{
	goods("goods", 0, Supply.class),
	
	;

	String label;
	int typeId;
	Class entityClass;

	<T> ItemType(String label, int typeId, Class<T> entityClass) {
		this.label = label;
		this.typeId = typeId;
		this.entityClass = entityClass;
		ObjectPool.obtainFor(this);
	}

	@Override
	public Class getType() {
		return entityClass;
	}

	@Override
	public int getPoolSize() {
		return 300;
	}
}
