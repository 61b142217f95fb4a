// Stand-in for libGDX g2d.TextureRegion (obfuscated name i): a rectangle of a texture, with flip flags.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.l;

public class i {
    protected l texture;
    protected int regionX, regionY, regionWidth, regionHeight;
    protected boolean flipX, flipY;

    public i(l texture) { this(texture, 0, 0, texture.k(), texture.l()); }
    public i(l texture, int x, int y, int width, int height) { setRegion(texture, x, y, width, height); }
    public i(i region) { a(region); }

    public void setRegion(l texture, int x, int y, int width, int height) {
        this.texture = texture; regionX = x; regionY = y; regionWidth = width; regionHeight = height;
    }

    /** setRegion(TextureRegion) */
    public void a(i region) {
        setRegion(region.texture, region.regionX, region.regionY, region.regionWidth, region.regionHeight);
        flipX = region.flipX; flipY = region.flipY;
    }
    /** setRegion(region, x, y, width, height): a part of another region */
    public void a(i region, int x, int y, int width, int height) { setRegion(region.texture, region.regionX + x, region.regionY + y, width, height); }
    /** flip(x, y) */
    public void a(boolean x, boolean y) { if (x) flipX = !flipX; if (y) flipY = !flipY; }
    /** setRegionY */
    public void a(int y) { regionY = y; }
    /** setRegionWidth */
    public void b(int width) { regionWidth = width; }
    /** setRegionHeight */
    public void c(int height) { regionHeight = height; }
    /** getRegionY() */
    public int q() { return regionY; }
    /** getRegionWidth() */
    public int r() { return regionWidth; }
    /** getRegionHeight() */
    public int s() { return regionHeight; }

    /** The name shown in draw lists: the texture's file. */
    public String toString() { return texture == null ? "region" : texture.toString(); }
}
