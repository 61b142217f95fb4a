// Stand-in for libGDX assets.AssetDescriptor (real name): the obfuscated a_2 under its real name.
package com.badlogic.gdx.assets;

public class AssetDescriptor<T> extends com.badlogic.gdx.a.a_2<T> {
    public AssetDescriptor(String fileName, Class<T> type) { super(fileName, type, null); }
    public AssetDescriptor(String fileName, Class<T> type, Object params) { super(fileName, type, params); }
}
