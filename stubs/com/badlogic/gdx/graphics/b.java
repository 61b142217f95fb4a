// Stand-in for libGDX graphics.Color (obfuscated name b): r,g,b,a are p,q_2,r,s; only the constants the game reads.
package com.badlogic.gdx.graphics;

public class b {
    /** WHITE, BLACK, RED, GREEN, GRAY, DARK_GRAY */
    public static final b b = new b(1, 1, 1, 1), c = new b(0, 0, 0, 1), d = new b(1, 0, 0, 1), e = new b(0, 1, 0, 1),
            h = new b(0.5f, 0.5f, 0.5f, 1), i = new b(0.25f, 0.25f, 0.25f, 1);

    public float p, q_2, r, s;

    public b(float red, float green, float blue, float alpha) { set(red, green, blue, alpha); }
    public b(b color) { set(color); }

    public b set(float red, float green, float blue, float alpha) { p = red; q_2 = green; r = blue; s = alpha; return this; }
    public b set(b color) { return set(color.p, color.q_2, color.r, color.s); }

    public String toString() { return String.format(java.util.Locale.ROOT, "rgba(%.2f,%.2f,%.2f,%.2f)", p, q_2, r, s); }
}
