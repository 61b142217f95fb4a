// Stand-in for libGDX utils.ShortArray: a growing list of shorts.
package com.badlogic.gdx.utils;

public class ShortArray {
    public short[] items = new short[16];
    public int size;

    public void add(int value) {
        if (size == items.length) items = java.util.Arrays.copyOf(items, size * 7 / 4 + 8);
        items[size++] = (short) value;
    }

    public short[] toArray() { return java.util.Arrays.copyOf(items, size); }
}
