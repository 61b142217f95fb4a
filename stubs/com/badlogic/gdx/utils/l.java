// Stand-in for libGDX utils.JsonReader (obfuscated name l).
package com.badlogic.gdx.utils;

public class l {
    /** parse(FileHandle) */
    public m a(com.badlogic.gdx.c.a file) { return m.parse(file.readString()); }
    /** parse(String) */
    public m a(String json) { return m.parse(json); }
}
