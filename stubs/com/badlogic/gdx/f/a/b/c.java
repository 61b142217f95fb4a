// Stand-in for libGDX scenes.scene2d.ui.Image (obfuscated name f.a.b.c): a texture region drawn over the actor's bounds with its colour, scale and rotation.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.i;

public class c extends com.badlogic.gdx.f.a.b_2 {
    private final i region;

    /** Image(region): sized to the region. */
    public c(i region) {
        this.region = region;
        if (region != null) c(region.r(), region.s());
    }

    @Override public void a(g batch, float parentAlpha) {
        if (region == null) return;
        com.badlogic.gdx.graphics.b color = v();
        batch.a(color.p, color.q_2, color.r, color.s * parentAlpha);
        batch.a(region, l(), m(), q(), r(), n(), o(), s(), t(), u());
    }
}
