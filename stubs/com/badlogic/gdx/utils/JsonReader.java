// Stand-in for libGDX utils.JsonReader: parses JSON text or a file's text into a JsonValue tree.
package com.badlogic.gdx.utils;

public class JsonReader {
    public JsonValue parse(String json) { return JsonValue.parse(json); }
    public JsonValue parse(com.badlogic.gdx.files.FileHandle file) { return JsonValue.parse(file.readString()); }
}
