// Stand-in for libGDX InternalFileHandleResolver (obfuscated name a.a.a.a): names resolve to the app's assets; serves both resolver types.
package com.badlogic.gdx.a.a.a;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class a implements com.badlogic.gdx.a.a.d, com.badlogic.gdx.assets.loaders.FileHandleResolver {
    public FileHandle resolve(String fileName) { return Gdx.files.internal(fileName); }
    public com.badlogic.gdx.c.a a(String fileName) { return resolve(fileName); }
}
