// Stand-in for libGDX scenes.scene2d.ui.Image: a texture region drawn over the actor's bounds with its colour, scale and rotation.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Image extends com.badlogic.gdx.scenes.scene2d.Actor {
    private final TextureRegion region;

    /** Image(region): sized to the region. */
    public Image(TextureRegion region) {
        this.region = region;
        if (region != null) setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    @Override public void draw(SpriteBatch batch, float parentAlpha) {
        if (region == null) return;
        com.badlogic.gdx.graphics.Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
