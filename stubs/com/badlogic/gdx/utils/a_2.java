// Stand-in for libGDX utils.Array (obfuscated name a_2): ordered resizable array; field b is the size.
package com.badlogic.gdx.utils;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

@SuppressWarnings("unchecked")
public class a_2<T> implements Iterable<T> {
    public T[] items;
    public int b;
    public boolean ordered;

    public a_2() { this(true, 16); }
    public a_2(int capacity) { this(true, capacity); }
    public a_2(boolean ordered, int capacity) { this(ordered, capacity, Object.class); }
    /** The items array gets the given component type, so it may be cast to that array type. */
    public a_2(boolean ordered, int capacity, Class<?> arrayType) { this.ordered = ordered; items = (T[]) java.lang.reflect.Array.newInstance(arrayType, Math.max(capacity, 1)); }

    /** A new array of the items' own component type. */
    protected T[] newArray(int n) { return (T[]) java.lang.reflect.Array.newInstance(items.getClass().getComponentType(), n); }

    /** Sets the size; subclasses keep their own size fields in step here. */
    protected void setCount(int n) { b = n; }
    /** Called before the items array is changed (SnapshotArray copies it if a snapshot is out). */
    protected void modifying() { }

    private void ensure(int n) {
        if (n > items.length) { T[] a = newArray(Math.max(n, items.length * 7 / 4 + 8)); System.arraycopy(items, 0, a, 0, b); items = a; }
    }

    public void a(T value) { modifying(); ensure(b + 1); items[b] = value; setCount(b + 1); }
    public void add(T value) { a(value); }

    public T a(int index) { if (index >= b) throw new IndexOutOfBoundsException(index + " >= " + b); return items[index]; }

    public void set(int index, T value) { if (index >= b) throw new IndexOutOfBoundsException(index + " >= " + b); modifying(); items[index] = value; }

    public int indexOf(Object value, boolean identity) {
        for (int i = 0; i < b; i++) if (identity ? items[i] == value : value == null ? items[i] == null : value.equals(items[i])) return i;
        return -1;
    }

    /** contains(value, identity) */
    public boolean a(T value, boolean identity) { return indexOf(value, identity) >= 0; }

    /** removeValue(value, identity) */
    public boolean c(T value, boolean identity) { int i = indexOf(value, identity); if (i < 0) return false; b(i); return true; }

    /** removeIndex */
    public T b(int index) {
        if (index >= b) throw new IndexOutOfBoundsException(index + " >= " + b);
        modifying();
        T v = items[index]; int n = b - 1;
        if (ordered) System.arraycopy(items, index + 1, items, index, n - index); else items[index] = items[n];
        items[n] = null; setCount(n);
        return v;
    }

    public T pop() { return b(b - 1); }

    /** clear */
    public void c() { modifying(); for (int i = 0; i < b; i++) items[i] = null; setCount(0); }
    public void clear() { c(); }

    /** shuffle */
    public void d() {
        modifying();
        for (int i = b - 1; i > 0; i--) { int j = com.badlogic.gdx.math.MathUtils.random(i); T t = items[i]; items[i] = items[j]; items[j] = t; }
    }

    public void sort(Comparator<? super T> comparator) { modifying(); java.util.Arrays.sort(items, 0, b, comparator); }

    /** toArray(Class) */
    public <V> V[] a(Class<V> type) { V[] a = (V[]) java.lang.reflect.Array.newInstance(type, b); System.arraycopy(items, 0, a, 0, b); return a; }
    public <V> V[] toArray(Class<V> type) { return a(type); }

    public Iterator<T> iterator() {
        return new Iterator<T>() {
            int i;
            public boolean hasNext() { return i < b; }
            public T next() { if (i >= b) throw new NoSuchElementException(); return items[i++]; }
            public void remove() { b(--i); }
        };
    }

    public String toString() {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < b; i++) { if (i > 0) s.append(", "); s.append(items[i]); }
        return s.append(']').toString();
    }
}
