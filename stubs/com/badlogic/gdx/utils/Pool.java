// Stand-in for libGDX utils.Pool (real name): keeps freed objects for reuse, resetting them when freed.
package com.badlogic.gdx.utils;

public abstract class Pool<T> {
    public final int max;
    private final a_2<T> freeObjects;

    public Pool(int initialCapacity, int max) { freeObjects = new a_2<>(false, initialCapacity); this.max = max; }

    protected abstract T newObject();

    public T obtain() { return freeObjects.b == 0 ? newObject() : freeObjects.pop(); }

    public void free(T object) {
        if (object == null) throw new IllegalArgumentException("object cannot be null.");
        if (freeObjects.b < max) freeObjects.a(object);
        if (object instanceof Poolable) ((Poolable) object).reset();
        else if (object instanceof t.a) ((t.a) object).b();
    }

    public void clear() { freeObjects.c(); }

    public int getFree() { return freeObjects.b; }

    public interface Poolable {
        void reset();
    }
}
