// Stand-in for libGDX graphics.TextureData (obfuscated name m): what a texture is built from.
package com.badlogic.gdx.graphics;

public interface m {
    /** isPrepared() */
    boolean b();
    /** prepare() */
    void c();

    int getWidth();
    int getHeight();
    /** The image's file path, for draw lists. */
    String getName();
}
