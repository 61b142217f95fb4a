// Stand-in for libGDX g2d.BitmapFont: reads an AngelCode .fnt for line height and glyph advances; text goes to the batch's draw list.
package com.badlogic.gdx.graphics.g2d;

import java.util.HashMap;
import java.util.Map;

public class BitmapFont implements com.badlogic.gdx.utils.Disposable {
    /** BitmapFontData: what the .fnt file says. */
    public static class Data {
        public final String name;
        public final boolean flipped;
        public float lineHeight;
        /** Page image paths, next to the .fnt file. */
        public String[] pages = new String[0];
        final Map<Integer, Integer> advances = new HashMap<>();

        public Data(com.badlogic.gdx.files.FileHandle fontFile, boolean flip) {
            name = fontFile.nameWithoutExtension(); flipped = flip;
            for (String line : fontFile.readString().split("\r?\n")) {
                Map<String, String> v = values(line);
                if (line.startsWith("common ")) {
                    lineHeight = Float.parseFloat(v.get("lineHeight"));
                    pages = new String[Integer.parseInt(v.getOrDefault("pages", "1"))];
                } else if (line.startsWith("page ")) {
                    pages[Integer.parseInt(v.get("id"))] = fontFile.sibling(v.get("file")).path();
                } else if (line.startsWith("char ")) {
                    // Kerning lines are not read, so the widths here leave out the kerning that
                    // libGDX adds between glyph pairs.
                    advances.put(Integer.parseInt(v.get("id")), Integer.parseInt(v.get("xadvance")));
                }
            }
        }

        private static Map<String, String> values(String line) {
            Map<String, String> map = new HashMap<>();
            for (String part : line.trim().split("\\s+")) {
                int eq = part.indexOf('=');
                if (eq > 0) map.put(part.substring(0, eq), part.substring(eq + 1).replace("\"", ""));
            }
            return map;
        }
    }

    protected final Data data;
    protected final TextureRegion[] regions;
    protected final com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(1, 1, 1, 1);
    protected float scaleX = 1, scaleY = 1;

    public BitmapFont(Data data, TextureRegion[] regions) { this.data = data; this.regions = regions; }

    public void setColor(com.badlogic.gdx.graphics.Color tint) { color.set(tint); }
    public void setColor(float r, float g, float b, float alpha) { color.set(r, g, b, alpha); }
    public com.badlogic.gdx.graphics.Color getColor() { return color; }
    public void setScale(float scale) { setScale(scale, scale); }
    public void setScale(float x, float y) { scaleX = x; scaleY = y; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getLineHeight() { return data.lineHeight * scaleY; }

    /** Width of the widest line; glyphs the font lacks are skipped. */
    public float getWidth(CharSequence text) {
        float max = 0, w = 0;
        for (int k = 0; k < text.length(); k++) {
            char ch = text.charAt(k);
            if (ch == '\n') { max = Math.max(max, w); w = 0; continue; }
            Integer adv = data.advances.get((int) ch);
            if (adv != null) w += adv * scaleX;
        }
        return Math.max(max, w);
    }

    public float getHeight(CharSequence text) {
        int lines = 1;
        for (int k = 0; k < text.length(); k++) if (text.charAt(k) == '\n') lines++;
        return lines * getLineHeight();
    }

    /** Lists each line of the text at x,y (lines go down when the font is flipped, up otherwise); returns the width. */
    public float draw(SpriteBatch batch, CharSequence text, float x, float y) {
        String[] lines = text.toString().split("\n", -1);
        float step = data.flipped ? getLineHeight() : -getLineHeight();
        for (int k = 0; k < lines.length; k++)
            batch.add("font:" + data.name, lines[k], x, y + k * step, getWidth(lines[k]), getLineHeight(), color);
        return getWidth(text);
    }

    /**
     * This body is empty; libGDX frees the font's page textures when the font owns them.
     */
    public void dispose() { }
}
