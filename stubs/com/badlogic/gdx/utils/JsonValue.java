// Stand-in for libGDX utils.JsonValue (real name): the obfuscated m with its real names; size is kept with m's e.
package com.badlogic.gdx.utils;

public class JsonValue extends m {
    public int size;

    JsonValue() { }

    public JsonValue get(int index) { return a(index); }
    public JsonValue get(String name) { return a(name); }
    public String getString(String name) { return d(name); }
    public int getInt(String name) { return f(name); }
}
