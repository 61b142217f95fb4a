// Stand-in for libGDX g2d.Sprite: a texture region with a size (particle emitters' images).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class Sprite extends TextureRegion {
    private final String name;
    /**
     * Public fields; libGDX uses getWidth()/getHeight().
     */
    public float width, height;

    public Sprite(TextureRegion region) { super(region); name = region.toString(); width = region.getRegionWidth(); height = region.getRegionHeight(); }

    public Texture getTexture() { return texture; }
    public boolean isFlipY() { return flipY; }

    public String toString() { return name; }
}
