// Stand-in for libGDX utils.SnapshotArray (obfuscated name aa): begin() hands out a snapshot that later changes do not touch.
package com.badlogic.gdx.utils;

@SuppressWarnings("unchecked")
public class aa<T> extends a_2<T> {
    private T[] snapshot, recycled;
    private int snapshots;

    public aa(boolean ordered, int capacity) { super(ordered, capacity); }

    /** begin(): the items as they are now, safe to walk while the array changes. */
    public T[] e() { snapshot = items; snapshots++; return items; }

    /** end() */
    public void f() {
        snapshots = Math.max(0, snapshots - 1);
        if (snapshots > 0 || snapshot == null) return;
        if (snapshot != items) { recycled = snapshot; java.util.Arrays.fill(recycled, null); }
        snapshot = null;
    }

    @Override protected void modifying() {
        if (snapshot == null || snapshot != items) return;
        if (recycled != null && recycled.length >= b) { System.arraycopy(items, 0, recycled, 0, b); items = recycled; recycled = null; }
        else { T[] a = newArray(items.length); System.arraycopy(items, 0, a, 0, b); items = a; }
    }
}
