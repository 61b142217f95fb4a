// Stand-in for libGDX utils.LongMap (obfuscated name p): values keyed by long.
package com.badlogic.gdx.utils;

import java.util.Map;

public class p<V> {
    private final java.util.LinkedHashMap<Long, V> map = new java.util.LinkedHashMap<>();
    public int size;

    /** put(key, value) -> old value */
    public V a(long key, V value) { V old = map.put(key, value); size = map.size(); return old; }
    public V get(long key) { return map.get(key); }
    /** remove(key) -> old value */
    public V b(long key) { V old = map.remove(key); size = map.size(); return old; }
    /** findKey(value, identity, notFound) */
    public long a(Object value, boolean identity, long notFound) {
        for (Map.Entry<Long, V> en : map.entrySet()) {
            V v = en.getValue();
            if (identity ? v == value : value == null ? v == null : value.equals(v)) return en.getKey();
        }
        return notFound;
    }
    public void clear() { map.clear(); size = 0; }
}
