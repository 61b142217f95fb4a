// Stand-in for libGDX scenes.scene2d.utils.TextureRegionDrawable (obfuscated name f.a.c.j): draws a texture region stretched over a rectangle.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.i;

public class j {
    private final i region;

    public j(i region) { this.region = region; }

    public float getMinWidth() { return region == null ? 0 : region.r(); }
    public float getMinHeight() { return region == null ? 0 : region.s(); }
    public void draw(g batch, float x, float y, float width, float height) { if (region != null) batch.a(region, x, y, 0, 0, width, height, 1, 1, 0); }
}
