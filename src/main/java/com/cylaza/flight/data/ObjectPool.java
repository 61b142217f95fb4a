/*
 * Pools reusable objects per class on top of the libGDX Pool, with one shared registry that maps
 * each class to its single pool. A pool is built on first request, pre-fills half its size, and
 * creates objects by reflection when its free list is empty. When reuse is on, each object created
 * or handed out is recorded in trackedItems until freed, which lets freeAllPools return every
 * outstanding object at once. obtain also records the lowest free count seen, and writePoolInfo
 * writes that figure to a local file.
 */
package com.cylaza.flight.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.Pool;
import com.cylaza.flight.entity.Typed;

import java.lang.reflect.Constructor;

/**
 * There is one pool per class, held in a static registry. trackedItems holds objects created or
 * handed out while reuse is on. Freeing an object removes it from that list.
 */
public class ObjectPool<T> extends Pool<T> {
    /**
     * Keyed by class, so a class has at most one pool whatever sizes later requests pass.
     */
    private static final ObjectMap<Class, ObjectPool> poolRegistry = new ObjectMap<>();
    /**
     * Starts at size and only drops, updated in obtain.
     */
    private int lowestFree;
    private boolean reuseEnabled;
    private final Class<T> type;

    Array trackedItems;

    public static <T> ObjectPool<T> obtainFor(final Typed<T> typed) {
        return obtainWithReuse(typed.getType(), typed.getPoolSize(), false);
    }

    public static <T> ObjectPool<T> obtain(final Class<T> clazz, final int initialCapacity) {
        return obtainWithReuse(clazz,initialCapacity,false);
    }

    /**
     * An existing pool is returned as it is, so size and reuse only matter on the first request
     * for a class. The constructor already registers itself, so the put here stores the same
     * mapping again.
     */
    public static <T> ObjectPool<T> obtainWithReuse(final Class<T> type, final int size, final boolean reuse) {
        ObjectPool<T> pool = poolRegistry.get(type);
        if (pool == null) {
            System.out.println("Get GPool Is Null _______  " + type.getName());
            pool = new ObjectPool<>(type, size, reuse);
            poolRegistry.put(type, pool);
        }
        return pool;
    }

    private ObjectPool(final Class<T> type, final int size, final boolean reuseEnabled) {
        // Both the initial capacity and the free-list maximum are set to size.
        super(size, size);
        this.reuseEnabled = true;
        this.lowestFree = 0;
        this.trackedItems = new Array<>();
        this.lowestFree = size;
        this.type = type;
        this.reuseEnabled = reuseEnabled;
        ObjectPool.poolRegistry.put(type, this);
        // Half of the size is created and freed up front. For example, a size of 10 pre-fills 5.
        // Each one is stored by newObject() and then removed again by free(), so trackedItems starts empty.
        for (int i = 0; i < size / 2; ++i) {
            this.free(this.newObject());
        }
    }

    // Returns every tracked item of every registered pool back to its pool.
    public static void freeAllPools() {
        // Walks each list from the end because free removes the item from that same list, and
        // walking forward would skip entries.
        final ObjectMap.Values<ObjectPool> pools = poolRegistry.values();
        while (pools.hasNext()) {
            final ObjectPool pool = pools.next();
            final Array items = pool.trackedItems;
            for (int i = items.size - 1; i >= 0; --i) {
                pool.free(items.get(i));
            }
        }
    }

    private void track(final T t) {
        if (this.reuseEnabled) {
            trackedItems.add(t);
        }
    }

    /**
     * Rewrites the file with a header, then appends one line per pool. For example, a pool with
     * max 20 whose free count once fell to 3 reports 3/20.
     */
    public static void writePoolInfo() {
        final com.badlogic.gdx.files.FileHandle file = Gdx.files.local("GPoolInfo.txt");
        final ObjectMap.Values<ObjectPool> pools = poolRegistry.values();
        file.writeString("\r\n_________GPool__________\r\n\r\n", false);
        while (pools.hasNext()) {
            final ObjectPool<?> pool = pools.next();
            final String line = poolRegistry.findKey(pool, true).getName() + "  ___  " + pool.lowestFree + "/" + pool.max;
            file.writeString(line + "\r\n", true);
        }
    }

    @Override
    public void free(T t) {
        // Actions and listeners are dropped so a reused actor does not keep its earlier behavior.
        if(t instanceof Actor){
            ((Actor)t).clearActions();
            ((Actor)t).clearListeners();
        }
        super.free(t);
        // Removal compares by identity, so an equal but distinct object is not removed.
        trackedItems.removeValue(t, true);
    }

    @Override
    protected T newObject() {
        T object;
        try {
            object = this.type.newInstance();
            this.track(object);
            return object;
        }
        catch (Exception e) {
            Constructor<T> declaredConstructor;
            try {
                declaredConstructor = this.type.getConstructor(new Class[0]);
            }
            catch (Exception e2) {
                try {
                    declaredConstructor = this.type.getDeclaredConstructor(new Class[0]);
                    declaredConstructor.setAccessible(true);
                }
                catch (Exception ex) {
                    throw new RuntimeException("Class cannot be created (missing no-arg constructor): " + this.type);
                }
            }
            try {
                object = declaredConstructor.newInstance(new Object[0]);
                this.track(object);
                return object;
            }
            catch (Exception ex2) {
                throw new com.badlogic.gdx.utils.GdxRuntimeException("Unable to create new instance: " + this.type);
            }
        }
    }

    @Override
    public T obtain() {
        final int freeCount = this.getFree();
        // An empty free list means super.obtain creates a new object, so a warning is printed
        // first.
        if (freeCount == 0) {
            System.err.println(max + ": obtain  _______  " + this.type.getName() + " " + this.lowestFree);
        }
        // lowestFree keeps the lowest free count ever seen at obtain time, which writePoolInfo
        // reports.
        this.lowestFree = Math.min(freeCount, this.lowestFree);
        final T obj = super.obtain();
        // Objects taken from the free list are recorded again here, since free removed them.
        this.track(obj);
        return obj;
    }

}
