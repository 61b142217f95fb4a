// Stand-in for libGDX scenes.scene2d.utils.TextureRegionDrawable: draws a texture region stretched over a rectangle.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Unlike libGDX's, it implements no Drawable and has no padding.
 */
public class TextureRegionDrawable {
    private final TextureRegion region;

    public TextureRegionDrawable(TextureRegion region) { this.region = region; }

    public float getMinWidth() { return region == null ? 0 : region.getRegionWidth(); }
    public float getMinHeight() { return region == null ? 0 : region.getRegionHeight(); }
    public void draw(SpriteBatch batch, float x, float y, float width, float height) { if (region != null) batch.draw(region, x, y, 0, 0, width, height, 1, 1, 0); }
}
