// Stand-in for libGDX assets.loaders.AsynchronousAssetLoader: the loader type the asset manager drives.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public abstract class AsynchronousAssetLoader<T, P extends AssetLoaderParameters<T>> {
    private final FileHandleResolver resolver;

    public AsynchronousAssetLoader(FileHandleResolver resolver) { this.resolver = resolver; }

    public FileHandle resolve(String fileName) { return resolver.resolve(fileName); }

    /** getDependencies(fileName, file, params): assets to load first, or null */
    public abstract Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, P params);
    public abstract void loadAsync(AssetManager manager, String fileName, FileHandle file, P params);
    /** loadSync(manager, fileName, file, params): the asset */
    public abstract T loadSync(AssetManager manager, String fileName, FileHandle file, P params);
}
