// Stand-in for libGDX graphics.TextureData: what a texture is built from.
package com.badlogic.gdx.graphics;

public interface TextureData {
    boolean isPrepared();
    void prepare();

    int getWidth();
    int getHeight();
    /** The image's file path, for draw lists. */
    String getName();
}
