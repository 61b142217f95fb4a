// Stand-in for libGDX graphics.Color: r,g,b,a as floats; only the constants the game reads.
package com.badlogic.gdx.graphics;

public class Color {
    /** WHITE, BLACK, RED, GREEN, GRAY, DARK_GRAY, ORANGE */
    public static final Color WHITE = new Color(1, 1, 1, 1), BLACK = new Color(0, 0, 0, 1), RED = new Color(1, 0, 0, 1), GREEN = new Color(0, 1, 0, 1),
            GRAY = new Color(0.5f, 0.5f, 0.5f, 1), DARK_GRAY = new Color(0.25f, 0.25f, 0.25f, 1), ORANGE = new Color(1, 0.78f, 0, 1);

    public float r, g, b, a;

    public Color(float red, float green, float blue, float alpha) { set(red, green, blue, alpha); }
    public Color(Color color) { set(color); }

    public Color set(float red, float green, float blue, float alpha) { r = red; g = green; b = blue; a = alpha; return this; }
    public Color set(Color color) { return set(color.r, color.g, color.b, color.a); }

    /**
     * libGDX's Color.toString gives the hex RRGGBBAA form instead.
     */
    public String toString() { return String.format(java.util.Locale.ROOT, "rgba(%.2f,%.2f,%.2f,%.2f)", r, g, b, a); }
}
