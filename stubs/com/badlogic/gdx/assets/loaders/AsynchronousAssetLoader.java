// Stand-in for libGDX assets.loaders.AsynchronousAssetLoader (real name): real-typed loader methods, bridged to the obfuscated a.a.b the manager drives.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.a_2;

public abstract class AsynchronousAssetLoader<T, P extends AssetLoaderParameters<T>> extends com.badlogic.gdx.a.a.b<T, P> {
    public AsynchronousAssetLoader(FileHandleResolver resolver) { super(resolver::resolve); }

    /** loadAsync */
    public abstract void a(AssetManager manager, String fileName, FileHandle file, P params);
    /** loadSync */
    public abstract T b(AssetManager manager, String fileName, FileHandle file, P params);
    public abstract Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, P params);

    public a_2<com.badlogic.gdx.a.a_2> a(String fileName, com.badlogic.gdx.c.a file, P params) {
        Array<AssetDescriptor> deps = getDependencies(fileName, (FileHandle) file, params);
        if (deps == null) return null;
        a_2<com.badlogic.gdx.a.a_2> list = new a_2<>();
        for (AssetDescriptor d : deps) list.a(d);
        return list;
    }

    public void a(com.badlogic.gdx.a.e manager, String fileName, com.badlogic.gdx.c.a file, P params) {
        a((AssetManager) manager, fileName, (FileHandle) file, params);
    }

    public T b(com.badlogic.gdx.a.e manager, String fileName, com.badlogic.gdx.c.a file, P params) {
        return b((AssetManager) manager, fileName, (FileHandle) file, params);
    }
}
