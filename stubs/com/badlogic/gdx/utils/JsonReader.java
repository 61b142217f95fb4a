// Stand-in for libGDX utils.JsonReader (real name).
package com.badlogic.gdx.utils;

public class JsonReader {
    public JsonValue parse(String json) { return m.parse(json); }
    public JsonValue parse(com.badlogic.gdx.c.a file) { return m.parse(file.readString()); }
}
