// Stand-in for libGDX scenes.scene2d.ui.Button (obfuscated name f.a.b.a): a group sized to its up drawable, drawn with the down one while pressed and the checked one while checked; a click flips checked.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.graphics.g2d.g;

public class a extends com.badlogic.gdx.f.a.e {
    private final a_2 style;
    private boolean checked;
    private final com.badlogic.gdx.f.a.c.d click = new com.badlogic.gdx.f.a.c.d() {
        @Override public void b(com.badlogic.gdx.f.a.f event, float x, float y) { checked = !checked; }
    };

    /** Button(style) */
    public a(a_2 style) {
        this.style = style;
        a(click);
        if (style.a != null) c(style.a.getMinWidth(), style.a.getMinHeight());
    }

    public boolean isPressed() { return click.isPressed(); }

    /** drawChildren: the background drawable first, in the button's own coordinates. */
    @Override public void b(g batch, float parentAlpha) {
        j background = isPressed() && style.b != null ? style.b : checked && style.d != null ? style.d : style.a;
        if (background != null) {
            com.badlogic.gdx.graphics.b color = v();
            batch.a(color.p, color.q_2, color.r, color.s * parentAlpha);
            background.draw(batch, 0, 0, n(), o());
        }
        super.b(batch, parentAlpha);
    }

    /** ButtonStyle: up, down, checked, disabled */
    public static class a_2 {
        public j a, b, d, f;
    }
}
