// Stand-in for libGDX utils.SnapshotArray: begin() hands out a snapshot that later changes do not touch.
package com.badlogic.gdx.utils;

@SuppressWarnings("unchecked")
public class SnapshotArray<T> extends Array<T> {
    private T[] snapshot, recycled;
    private int snapshots;

    public SnapshotArray(boolean ordered, int capacity) { super(ordered, capacity); }

    /** begin(): the items as they are now, safe to walk while the array changes. */
    public T[] begin() { snapshot = items; snapshots++; return items; }

    /** Ends one begin(); after the last, a snapshot that was copied away from is kept for reuse. */
    public void end() {
        snapshots = Math.max(0, snapshots - 1);
        if (snapshots > 0 || snapshot == null) return;
        if (snapshot != items) { recycled = snapshot; java.util.Arrays.fill(recycled, null); }
        snapshot = null;
    }

    @Override protected void modifying() {
        if (snapshot == null || snapshot != items) return;
        if (recycled != null && recycled.length >= size) { System.arraycopy(items, 0, recycled, 0, size); items = recycled; recycled = null; }
        else { T[] a = newArray(items.length); System.arraycopy(items, 0, a, 0, size); items = a; }
    }
}
