// Stand-in for libGDX utils.Array (real name): the obfuscated a_2 with the real size field kept in step.
package com.badlogic.gdx.utils;

public class Array<T> extends a_2<T> {
    public int size;

    public Array() { super(); }
    public Array(int capacity) { super(capacity); }

    @Override protected void setCount(int n) { super.setCount(n); size = n; }
}
