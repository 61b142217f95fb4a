// Stand-in for libGDX assets.loaders.FileHandleResolver (obfuscated name d).
package com.badlogic.gdx.a.a;

public interface d {
    /** resolve(fileName) */
    com.badlogic.gdx.c.a a(String fileName);
}
