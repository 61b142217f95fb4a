// Stand-in for libGDX utils.Pools: one reflection-built pool per class.
package com.badlogic.gdx.utils;

public class Pools {
    private static final ObjectMap<Class, Pool> pools = new ObjectMap<>();

    @SuppressWarnings("unchecked")
    public static <T> Pool<T> get(final Class<T> type) {
        Pool<T> pool = pools.get(type);
        if (pool == null) {
            // Without a no-arg constructor this fails only at the first obtain(), where libGDX's
            // ReflectionPool already fails in get().
            pool = new Pool<T>(4, 100) {
                protected T newObject() {
                    try {
                        java.lang.reflect.Constructor<T> c = type.getDeclaredConstructor();
                        c.setAccessible(true);
                        return c.newInstance();
                    } catch (Exception e) { throw new GdxRuntimeException("Unable to create new instance: " + type.getName(), e); }
                }
            };
            pools.put(type, pool);
        }
        return pool;
    }
}
