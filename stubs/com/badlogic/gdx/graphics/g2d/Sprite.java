// Stand-in for libGDX g2d.Sprite (real name): a texture region with a size (particle emitters' images).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class Sprite extends i {
    private final String name;
    public float width, height;

    public Sprite(i region) { super(region); name = region.toString(); width = region.r(); height = region.s(); }

    /** getTexture() as a real-named Texture */
    public Texture k() { return Texture.of(texture); }
    /** isFlipY() */
    public boolean t() { return flipY; }

    public String toString() { return name; }
}
