// Stand-in for libGDX utils.JsonValue: a parsed JSON node; size is the child count.
package com.badlogic.gdx.utils;

import java.util.ArrayList;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonValue implements Iterable<JsonValue> {
    public enum ValueType { object, array, stringValue, doubleValue, longValue, booleanValue, nullValue }

    protected ValueType type;
    protected String name, stringValue;
    protected double doubleValue;
    protected long longValue;
    protected final ArrayList<JsonValue> children = new ArrayList<>();
    /** The number of children. */
    public int size;

    JsonValue() { }

    /** Parses JSON text (org.json's lenient reader: comments and unquoted names allowed). */
    static JsonValue parse(String text) {
        // Malformed text throws GdxRuntimeException here; libGDX's JsonReader throws
        // SerializationException.
        try { return build(new JSONTokener(text).nextValue(), null); }
        catch (JSONException ex) { throw new GdxRuntimeException("Error parsing JSON: " + ex.getMessage(), ex); }
    }

    private static JsonValue build(Object v, String name) throws JSONException {
        JsonValue n = new JsonValue();
        n.name = name;
        if (v instanceof JSONObject) {
            n.type = ValueType.object;
            JSONObject o = (JSONObject) v;
            for (Iterator<String> k = o.keys(); k.hasNext(); ) { String key = k.next(); n.children.add(build(o.get(key), key)); }
        } else if (v instanceof JSONArray) {
            n.type = ValueType.array;
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.length(); i++) n.children.add(build(a.get(i), null));
        } else if (v instanceof String) { n.type = ValueType.stringValue; n.stringValue = (String) v; }
        else if (v instanceof Boolean) { n.type = ValueType.booleanValue; n.longValue = (Boolean) v ? 1 : 0; }
        else if (v instanceof Integer || v instanceof Long) { n.type = ValueType.longValue; n.longValue = ((Number) v).longValue(); n.doubleValue = n.longValue; }
        else if (v instanceof Number) { n.type = ValueType.doubleValue; n.doubleValue = ((Number) v).doubleValue(); n.longValue = (long) n.doubleValue; }
        else n.type = ValueType.nullValue;
        n.size = n.children.size();
        return n;
    }

    /** get(index), null when out of range */
    public JsonValue get(int index) { return index >= 0 && index < children.size() ? children.get(index) : null; }
    /** get(name), null when absent */
    public JsonValue get(String name) { for (JsonValue c : children) if (name.equals(c.name)) return c; return null; }

    /**
     * Name lookups here, through get(name), are case-sensitive; libGDX's JsonValue matches names
     * ignoring case.
     */
    private JsonValue require(String name) { JsonValue c = get(name); if (c == null) throw new IllegalArgumentException("Named value not found: " + name); return c; }

    public String getString(int index) { JsonValue c = get(index); if (c == null) throw new IllegalArgumentException("Indexed value not found: " + index); return c.asString(); }
    public String getString(String name) { return require(name).asString(); }
    public int getInt(String name) { return require(name).asInt(); }
    public float getFloat(String name) { return require(name).asFloat(); }

    public String asString() {
        switch (type) {
            case stringValue: return stringValue;
            case doubleValue: return Double.toString(doubleValue);
            case longValue: return Long.toString(longValue);
            case booleanValue: return longValue != 0 ? "true" : "false";
            case nullValue: return null;
            default: throw new IllegalStateException("Value cannot be converted to string: " + type);
        }
    }
    public float asFloat() { return type == ValueType.stringValue ? Float.parseFloat(stringValue) : (float) number(); }
    /**
     * Objects, arrays and null give 0 here; libGDX's asInt throws IllegalStateException for them.
     */
    public int asInt() { return type == ValueType.stringValue ? Integer.parseInt(stringValue) : (int) (type == ValueType.doubleValue ? doubleValue : longValue); }
    private double number() {
        if (type == ValueType.object || type == ValueType.array || type == ValueType.nullValue) throw new IllegalStateException("Value cannot be converted to a number: " + type);
        return type == ValueType.doubleValue ? doubleValue : longValue;
    }

    public Iterator<JsonValue> iterator() { return children.iterator(); }

    /**
     * Objects and arrays print as their type and child count; libGDX's JsonValue prints their JSON
     * content.
     */
    public String toString() { return (name == null ? "" : name + ": ") + (type == ValueType.object || type == ValueType.array ? type + "[" + size + "]" : asString()); }
}
