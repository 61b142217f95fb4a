// Stand-in for libGDX scenes.scene2d.ui.Label: text drawn with the style's font, sized to the text.
package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Label extends com.badlogic.gdx.scenes.scene2d.Actor {
    private final LabelStyle style;
    private CharSequence text = "";
    private float fontScale = 1;

    public Label(CharSequence text, LabelStyle style) {
        this.style = style;
        this.text = text == null ? "" : text;
        fit();
    }

    /**
     * Resizes the label to the new text at once; libGDX's Label only invalidates its layout, so
     * its size waits for layout or pack().
     */
    public void setText(CharSequence text) { this.text = text == null ? "" : text; fit(); }
    public void setFontScale(float scale) { fontScale = scale; fit(); }

    /** Sizes the label to its text at the font scale. */
    private void fit() {
        com.badlogic.gdx.graphics.g2d.BitmapFont font = style.font;
        if (font == null) return;
        float sx = font.getScaleX(), sy = font.getScaleY();
        font.setScale(fontScale);
        setSize(font.getWidth(text), font.getHeight(text));
        font.setScale(sx, sy);
    }

    @Override public void draw(SpriteBatch batch, float parentAlpha) {
        com.badlogic.gdx.graphics.g2d.BitmapFont font = style.font;
        if (font == null) return;
        com.badlogic.gdx.graphics.Color c = getColor(), tint = style.color != null ? style.color : com.badlogic.gdx.graphics.Color.WHITE;
        com.badlogic.gdx.graphics.Color oldColor = new com.badlogic.gdx.graphics.Color(font.getColor());
        float sx = font.getScaleX(), sy = font.getScaleY();
        font.setColor(tint.r * c.r, tint.g * c.g, tint.b * c.b, tint.a * c.a * parentAlpha);
        font.setScale(fontScale);
        font.draw(batch, text, getX(), getY());
        font.setScale(sx, sy);
        font.setColor(oldColor);
    }

    public static class LabelStyle {
        public com.badlogic.gdx.graphics.g2d.BitmapFont font;
        /**
         * libGDX names this field fontColor.
         */
        public com.badlogic.gdx.graphics.Color color;

        public LabelStyle(com.badlogic.gdx.graphics.g2d.BitmapFont font, com.badlogic.gdx.graphics.Color color) { this.font = font; this.color = color; }
    }
}
