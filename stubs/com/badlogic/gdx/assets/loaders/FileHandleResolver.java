// Stand-in for libGDX assets.loaders.FileHandleResolver.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.files.FileHandle;

public interface FileHandleResolver {
    /** resolve(fileName) */
    FileHandle resolve(String fileName);
}
