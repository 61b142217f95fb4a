// Stand-in for libGDX utils.Sort (obfuscated name ab): a stable sort of an Array's items.
package com.badlogic.gdx.utils;

import java.util.Comparator;

public class ab {
    private static ab instance;

    /** instance() */
    public static ab a() { if (instance == null) instance = new ab(); return instance; }

    /** sort(array, comparator) */
    public <T> void a(a_2<T> array, Comparator<? super T> comparator) { array.sort(comparator); }
}
