// Stand-in for libGDX utils.Pool: keeps freed objects for reuse, resetting them when freed.
package com.badlogic.gdx.utils;

public abstract class Pool<T> {
    public final int max;
    private final Array<T> freeObjects;

    public Pool(int initialCapacity, int max) { freeObjects = new Array<>(false, initialCapacity); this.max = max; }

    protected abstract T newObject();

    public T obtain() { return freeObjects.size == 0 ? newObject() : freeObjects.pop(); }

    public void free(T object) {
        if (object == null) throw new IllegalArgumentException("object cannot be null.");
        if (freeObjects.size < max) freeObjects.add(object);
        if (object instanceof Poolable) ((Poolable) object).reset();
    }

    public void clear() { freeObjects.clear(); }

    public int getFree() { return freeObjects.size; }

    public interface Poolable {
        void reset();
    }
}
