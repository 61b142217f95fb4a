// Stand-in for libGDX scenes.scene2d.ui.Label (obfuscated name f.a.b.d): text drawn with the style's font, sized to the text.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.graphics.g2d.g;

public class d extends com.badlogic.gdx.f.a.b_2 {
    private final a style;
    private CharSequence text = "";
    private float fontScale = 1;

    public d(CharSequence text, a style) {
        this.style = style;
        this.text = text == null ? "" : text;
        fit();
    }

    /** setText */
    public void a(CharSequence text) { this.text = text == null ? "" : text; fit(); }
    /** setFontScale */
    public void k(float scale) { fontScale = scale; fit(); }

    /** Sizes the label to its text at the font scale. */
    private void fit() {
        com.badlogic.gdx.graphics.g2d.a font = style.font;
        if (font == null) return;
        float sx = font.getScaleX(), sy = font.getScaleY();
        font.setScale(fontScale);
        c(font.getWidth(text), font.getHeight(text));
        font.setScale(sx, sy);
    }

    @Override public void a(g batch, float parentAlpha) {
        com.badlogic.gdx.graphics.g2d.a font = style.font;
        if (font == null) return;
        com.badlogic.gdx.graphics.b c = v(), tint = style.color != null ? style.color : com.badlogic.gdx.graphics.b.b;
        com.badlogic.gdx.graphics.b oldColor = new com.badlogic.gdx.graphics.b(font.getColor());
        float sx = font.getScaleX(), sy = font.getScaleY();
        font.setColor(tint.p * c.p, tint.q_2 * c.q_2, tint.r * c.r, tint.s * c.s * parentAlpha);
        font.setScale(fontScale);
        font.draw(batch, text, l(), m());
        font.setScale(sx, sy);
        font.setColor(oldColor);
    }

    /** LabelStyle(font, color) */
    public static class a {
        public com.badlogic.gdx.graphics.g2d.a font;
        public com.badlogic.gdx.graphics.b color;

        public a(com.badlogic.gdx.graphics.g2d.a font, com.badlogic.gdx.graphics.b color) { this.font = font; this.color = color; }
    }
}
