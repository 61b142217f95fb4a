// Stand-in for libGDX InternalFileHandleResolver: names resolve to the app's assets.
package com.badlogic.gdx.assets.loaders.resolvers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class InternalFileHandleResolver implements com.badlogic.gdx.assets.loaders.FileHandleResolver {
    public FileHandle resolve(String fileName) { return Gdx.files.internal(fileName); }
}
