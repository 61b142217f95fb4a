// Stand-in for libGDX utils.Pools: one reflection-built pool per class.
package com.badlogic.gdx.utils;

public class Pools {
    private static final s<Class, Pool> pools = new s<>();

    @SuppressWarnings("unchecked")
    public static <T> Pool<T> get(final Class<T> type) {
        Pool<T> pool = pools.a(type);
        if (pool == null) {
            pool = new Pool<T>(4, 100) {
                protected T newObject() {
                    try {
                        java.lang.reflect.Constructor<T> c = type.getDeclaredConstructor();
                        c.setAccessible(true);
                        return c.newInstance();
                    } catch (Exception e) { throw new h("Unable to create new instance: " + type.getName(), e); }
                }
            };
            pools.a(type, pool);
        }
        return pool;
    }
}
