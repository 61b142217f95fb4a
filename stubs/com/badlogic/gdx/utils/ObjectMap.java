// Stand-in for libGDX utils.ObjectMap (real name): the obfuscated s under its real name.
package com.badlogic.gdx.utils;

public class ObjectMap<K, V> extends s<K, V> {
    public ObjectMap() { }
    public ObjectMap(int initialCapacity) { }
}
