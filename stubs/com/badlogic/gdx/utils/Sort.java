// Stand-in for libGDX utils.Sort: a stable sort of an Array's items.
package com.badlogic.gdx.utils;

import java.util.Comparator;

public class Sort {
    private static Sort instance;

    public static Sort instance() { if (instance == null) instance = new Sort(); return instance; }

    public <T> void sort(Array<T> array, Comparator<? super T> comparator) { array.sort(comparator); }
}
