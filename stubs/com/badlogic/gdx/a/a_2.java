// Stand-in for libGDX assets.AssetDescriptor (obfuscated name a_2): file name a, type and loader parameters of an asset.
package com.badlogic.gdx.a;

public class a_2<T> {
    /** fileName */
    public final String a;
    public final Class<T> type;
    public final Object params;

    public a_2(String fileName, Class<T> type, Object params) { a = fileName.replace('\\', '/'); this.type = type; this.params = params; }
    public a_2(com.badlogic.gdx.c.a file, Class<T> type, Object params) { this(file.path(), type, params); }

    public String toString() { return a + " (" + type.getSimpleName() + ")"; }
}
