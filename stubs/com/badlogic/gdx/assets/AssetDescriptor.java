// Stand-in for libGDX assets.AssetDescriptor: file name, type and loader parameters of an asset.
package com.badlogic.gdx.assets;

public class AssetDescriptor<T> {
    public final String fileName;
    public final Class<T> type;
    public final Object params;

    public AssetDescriptor(String fileName, Class<T> type) { this(fileName, type, null); }
    public AssetDescriptor(String fileName, Class<T> type, Object params) { this.fileName = fileName.replace('\\', '/'); this.type = type; this.params = params; }
    public AssetDescriptor(com.badlogic.gdx.files.FileHandle file, Class<T> type, Object params) { this(file.path(), type, params); }

    public String toString() { return fileName + " (" + type.getSimpleName() + ")"; }
}
