// Stand-in for libGDX utils.Array: ordered (or unordered) resizable array; size is the item count.
package com.badlogic.gdx.utils;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * No equals or hashCode is defined, so arrays compare by identity here; libGDX's Array compares
 * ordered arrays item by item.
 */
@SuppressWarnings("unchecked")
public class Array<T> implements Iterable<T> {
    public T[] items;
    public int size;
    public boolean ordered;

    public Array() { this(true, 16); }
    public Array(int capacity) { this(true, capacity); }
    public Array(boolean ordered, int capacity) { this(ordered, capacity, Object.class); }
    /** The items array gets the given component type, so it may be cast to that array type. */
    public Array(boolean ordered, int capacity, Class<?> arrayType) { this.ordered = ordered; items = (T[]) java.lang.reflect.Array.newInstance(arrayType, Math.max(capacity, 1)); }

    /** A new array of the items' own component type. */
    protected T[] newArray(int n) { return (T[]) java.lang.reflect.Array.newInstance(items.getClass().getComponentType(), n); }

    /** Sets the size; every change of size goes through here, so subclasses may hook it. */
    protected void setCount(int n) { size = n; }
    /** Called before the items array is changed (SnapshotArray copies it if a snapshot is out). */
    protected void modifying() { }

    private void ensure(int n) {
        if (n > items.length) { T[] a = newArray(Math.max(n, items.length * 7 / 4 + 8)); System.arraycopy(items, 0, a, 0, size); items = a; }
    }

    public void add(T value) { modifying(); ensure(size + 1); items[size] = value; setCount(size + 1); }

    public T get(int index) { if (index >= size) throw new IndexOutOfBoundsException(index + " >= " + size); return items[index]; }

    public void set(int index, T value) { if (index >= size) throw new IndexOutOfBoundsException(index + " >= " + size); modifying(); items[index] = value; }

    public int indexOf(Object value, boolean identity) {
        for (int i = 0; i < size; i++) if (identity ? items[i] == value : value == null ? items[i] == null : value.equals(items[i])) return i;
        return -1;
    }

    public boolean contains(T value, boolean identity) { return indexOf(value, identity) >= 0; }

    public boolean removeValue(T value, boolean identity) { int i = indexOf(value, identity); if (i < 0) return false; removeIndex(i); return true; }

    public T removeIndex(int index) {
        if (index >= size) throw new IndexOutOfBoundsException(index + " >= " + size);
        modifying();
        T v = items[index]; int n = size - 1;
        if (ordered) System.arraycopy(items, index + 1, items, index, n - index); else items[index] = items[n];
        items[n] = null; setCount(n);
        return v;
    }

    public T pop() { return removeIndex(size - 1); }

    public void clear() { modifying(); for (int i = 0; i < size; i++) items[i] = null; setCount(0); }

    public void shuffle() {
        modifying();
        for (int i = size - 1; i > 0; i--) { int j = com.badlogic.gdx.math.MathUtils.random(i); T t = items[i]; items[i] = items[j]; items[j] = t; }
    }

    public void sort(Comparator<? super T> comparator) { modifying(); java.util.Arrays.sort(items, 0, size, comparator); }

    public <V> V[] toArray(Class<V> type) { V[] a = (V[]) java.lang.reflect.Array.newInstance(type, size); System.arraycopy(items, 0, a, 0, size); return a; }

    /**
     * Each call makes a fresh iterator, so nested loops over one array work here; libGDX's Array
     * reuses two cached iterators and throws a GdxRuntimeException when they are nested.
     */
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            int i;
            public boolean hasNext() { return i < size; }
            public T next() { if (i >= size) throw new NoSuchElementException(); return items[i++]; }
            public void remove() { removeIndex(--i); }
        };
    }

    public String toString() {
        java.lang.StringBuilder s = new java.lang.StringBuilder("[");
        for (int i = 0; i < size; i++) { if (i > 0) s.append(", "); s.append(items[i]); }
        return s.append(']').toString();
    }
}
