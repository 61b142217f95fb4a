// Stand-in for libGDX utils.LongMap: values keyed by long.
package com.badlogic.gdx.utils;

import java.util.Map;

public class LongMap<V> {
    private final java.util.LinkedHashMap<Long, V> map = new java.util.LinkedHashMap<>();

    /** put(key, value) -> old value */
    public V put(long key, V value) { return map.put(key, value); }
    /** remove(key) -> old value */
    public V remove(long key) { return map.remove(key); }
    public long findKey(Object value, boolean identity, long notFound) {
        for (Map.Entry<Long, V> en : map.entrySet()) {
            V v = en.getValue();
            if (identity ? v == value : value == null ? v == null : value.equals(v)) return en.getKey();
        }
        return notFound;
    }
}
