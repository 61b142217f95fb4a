package com.cylaza.flight.entity;

/**
 * Implemented by type keys passed to Entity.create, which looks up the object pool by this key.
 */
public interface Typed<T> {

	/** Returns the class type */
	Class<T> getType();

	int getPoolSize();
}
