package com.cylaza.flight.data;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.s;
import com.badlogic.gdx.utils.t;
import com.cylaza.flight.entity.Typed;

import java.lang.reflect.Constructor;

/**
 * There is one pool per class, held in a static registry. freeItems tracks objects created or
 * handed out while reuse is on. Freeing an object removes it from that list.
 */
public class ObjectPool<T> extends t<T> {
    private static final s<Class, ObjectPool> poolRegistry = new s<>();
    private int available;
    private boolean reuseEnabled;
    private final Class<T> type;

    a_2 freeItems;

    public static <T> ObjectPool<T> obtainFor(final Typed<T> typed) {
        return obtainWithReuse(typed.getType(), typed.getId(), false);
    }

    public static <T> ObjectPool<T> obtain(final Class<T> clazz, final int initialCapacity) {
        return obtainWithReuse(clazz,initialCapacity,false);
    }

    /**
     * The first request for a class fixes its size and reuse setting. Later calls get the existing
     * pool, and their arguments are ignored.
     */
    public static <T> ObjectPool<T> obtainWithReuse(final Class<T> type, final int size, final boolean reuse) {
        ObjectPool<T> pool = poolRegistry.a(type);
        if (pool == null) {
            System.out.println("Get GPool Is Null _______  " + type.getName());
            pool = new ObjectPool<>(type, size, reuse);
            poolRegistry.a(type, pool);
        }
        return pool;
    }

    private ObjectPool(final Class<T> type, final int size, final boolean reuseEnabled) {
        super(size, size);
        this.reuseEnabled = true;
        this.available = 0;
        this.freeItems = new a_2<>();
        this.available = size;
        this.type = type;
        this.reuseEnabled = reuseEnabled;
        ObjectPool.poolRegistry.a(type, this);
        // Half of the size is created and freed up front. For example, a size of 10 pre-fills 5.
        // Each one is stored by b() and then removed again by a(), so freeItems starts empty.
        for (int i = 0; i < size / 2; ++i) {
            this.a(this.b());
        }
    }

    // Returns every tracked item of every registered pool back to its pool.
    public static void freeAllPools() {
        // The list is walked backwards because freeing each item removes it from the same list.
        final s.e<ObjectPool> pools = poolRegistry.c();
        while (pools.hasNext()) {
            final ObjectPool pool = pools.next();
            final a_2 items = pool.freeItems;
            for (int i = items.b - 1; i >= 0; --i) {
                pool.a(items.a(i));
            }
        }
    }

    private void store(final T t) {
        if (this.reuseEnabled) {
            freeItems.a(t);
        }
    }

    public static void writePoolInfo() {
        final com.badlogic.gdx.c.a file = e_2.e.c("GPoolInfo.txt");
        final s.e<ObjectPool> pools = poolRegistry.c();
        file.a("\r\n_________GPool__________\r\n\r\n", false);
        while (pools.hasNext()) {
            final ObjectPool<?> pool = pools.next();
            final String line = poolRegistry.a((ObjectPool)pool, true).getName() + "  ___  " + pool.available + "/" + pool.b_3;
            file.a(line + "\r\n", true);
        }
    }

    @Override
    public void a(T t) {
        if(t instanceof b_2){
            ((b_2)t).e();
            ((b_2)t).f();
        }
        super.a(t);
        freeItems.c(t, true);
    }

    /**
     * Creation tries newInstance first, then the public no-arg constructor, then a non-public one
     * made accessible. It fails only if no no-arg constructor exists at all.
     */
    @Override
    protected T b() {
        T object;
        try {
            object = this.type.newInstance();
            this.store(object);
            return object;
        }
        catch (Exception e) {
            Constructor<T> declaredConstructor;
            try {
                declaredConstructor = this.type.getConstructor((Class<?>[])new Class[0]);
            }
            catch (Exception e2) {
                try {
                    declaredConstructor = this.type.getDeclaredConstructor((Class<?>[])new Class[0]);
                    declaredConstructor.setAccessible(true);
                }
                catch (Exception ex) {
                    throw new RuntimeException("Class cannot be created (missing no-arg constructor): " + this.type);
                }
            }
            try {
                object = declaredConstructor.newInstance((Object[])new Object[0]);
                this.store(object);
                return object;
            }
            catch (Exception ex2) {
                throw new com.badlogic.gdx.utils.h("Unable to create new instance: " + this.type);
            }
        }
    }

    @Override
    public T c() {
        final int freeCount = this.e();
        if (freeCount == 0) {
            System.err.println(b_3 + ": obtain  _______  " + this.type.getName() + " " + this.available);
        }
        // available keeps the lowest free count ever seen at obtain time, which writePoolInfo
        // reports.
        this.available = Math.min(freeCount, this.available);
        final T obj = super.c();
        this.store(obj);
        return obj;
    }

}
