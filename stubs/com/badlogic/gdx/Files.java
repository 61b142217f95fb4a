// Stand-in for libGDX Files (Gdx.files): internal = the app's assets, local = the app's files folder.
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;
import java.io.File;

/**
 * Unlike libGDX's Files interface, this class has no classpath, external or absolute handles.
 */
public class Files {
    private final android.content.res.AssetManager assets;
    private final File localRoot;

    public Files(android.content.Context context) { this(context.getAssets(), context.getFilesDir()); }
    public Files(android.content.res.AssetManager assets, File localRoot) { this.assets = assets; this.localRoot = localRoot; }

    public FileHandle internal(String path) { return new FileHandle(path, null, assets); }
    public FileHandle local(String path) { return new FileHandle(path, localRoot, null); }

    public String getLocalStoragePath() { return localRoot.getAbsolutePath() + "/"; }
}
