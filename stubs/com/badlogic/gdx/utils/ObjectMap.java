// Stand-in for libGDX utils.ObjectMap: a hash map kept in insertion order.
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectMap<K, V> implements Iterable<Map.Entry<K, V>> {
    final LinkedHashMap<K, V> map = new LinkedHashMap<>();

    public ObjectMap() { }

    /** put(key, value) -> old value */
    public V put(K key, V value) { if (key == null) throw new IllegalArgumentException("key cannot be null."); return map.put(key, value); }

    /**
     * A null key gives null here, and remove and containsKey give null and false, where libGDX
     * throws for a null key.
     */
    public V get(K key) { return map.get(key); }

    public V remove(K key) { return map.remove(key); }

    public boolean containsKey(K key) { return map.containsKey(key); }

    public K findKey(Object value, boolean identity) {
        for (Map.Entry<K, V> en : map.entrySet()) {
            V v = en.getValue();
            if (identity ? v == value : value == null ? v == null : value.equals(v)) return en.getKey();
        }
        return null;
    }

    public void clear() { map.clear(); }

    /** values(): iterates over a copy, so entries may be removed meanwhile. */
    public Values<V> values() { return new Values<>(new ArrayList<>(map.values())); }
    /** keys(): iterates over a copy, so entries may be removed meanwhile. */
    public Keys<K> keys() { return new Keys<>(new ArrayList<>(map.keySet())); }

    public Iterator<Map.Entry<K, V>> iterator() { return new ArrayList<>(map.entrySet()).iterator(); }

    public String toString() { return map.toString(); }

    public static class Keys<K> implements Iterable<K>, Iterator<K> {
        private final ArrayList<K> list; private int i;
        Keys(ArrayList<K> list) { this.list = list; }
        public boolean hasNext() { return i < list.size(); }
        public K next() { return list.get(i++); }
        public Iterator<K> iterator() { return this; }
        /**
         * Copies the keys left from the current position without moving it, where libGDX's toArray
         * reads them through next() and leaves the iterator used up.
         */
        public Array<K> toArray() { Array<K> a = new Array<>(Math.max(1, list.size())); for (int j = i; j < list.size(); j++) a.add(list.get(j)); return a; }
    }

    public static class Values<V> implements Iterable<V>, Iterator<V> {
        private final ArrayList<V> list; private int i;
        Values(ArrayList<V> list) { this.list = list; }
        public boolean hasNext() { return i < list.size(); }
        public V next() { return list.get(i++); }
        public Iterator<V> iterator() { return this; }
    }
}
