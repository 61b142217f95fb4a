// Stand-in for libGDX g2d.TextureRegion: a rectangle of a texture, with flip flags.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class TextureRegion {
    protected Texture texture;
    protected int regionX, regionY, regionWidth, regionHeight;
    protected boolean flipX, flipY;

    public TextureRegion(Texture texture) { this(texture, 0, 0, texture.getWidth(), texture.getHeight()); }
    public TextureRegion(Texture texture, int x, int y, int width, int height) { setRegion(texture, x, y, width, height); }
    public TextureRegion(TextureRegion region) { setRegion(region); }

    /**
     * Flip flags set earlier are kept, and negative sizes are stored as given; in libGDX new
     * coordinates clear the flip, and a negative size flips the region while the stored size stays
     * positive.
     */
    public void setRegion(Texture texture, int x, int y, int width, int height) {
        this.texture = texture; regionX = x; regionY = y; regionWidth = width; regionHeight = height;
    }

    public void setRegion(TextureRegion region) {
        setRegion(region.texture, region.regionX, region.regionY, region.regionWidth, region.regionHeight);
        flipX = region.flipX; flipY = region.flipY;
    }
    /** setRegion(region, x, y, width, height): a part of another region */
    public void setRegion(TextureRegion region, int x, int y, int width, int height) { setRegion(region.texture, region.regionX + x, region.regionY + y, width, height); }
    public void flip(boolean x, boolean y) { if (x) flipX = !flipX; if (y) flipY = !flipY; }
    public void setRegionY(int y) { regionY = y; }
    public void setRegionWidth(int width) { regionWidth = width; }
    public void setRegionHeight(int height) { regionHeight = height; }
    public int getRegionY() { return regionY; }
    public int getRegionWidth() { return regionWidth; }
    public int getRegionHeight() { return regionHeight; }

    /** The name shown in draw lists: the texture's file. */
    public String toString() { return texture == null ? "region" : texture.toString(); }
}
