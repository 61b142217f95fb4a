// Stand-in for libGDX utils.SnapshotArray (real name): the obfuscated aa under its real name.
package com.badlogic.gdx.utils;

public class SnapshotArray<T> extends aa<T> {
    public SnapshotArray(boolean ordered, int capacity) { super(ordered, capacity); }
}
