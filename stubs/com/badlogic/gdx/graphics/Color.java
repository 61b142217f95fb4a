// Stand-in for libGDX graphics.Color (real name): the obfuscated b with the real-named constants the game reads.
package com.badlogic.gdx.graphics;

public class Color extends b {
    /** WHITE, BLACK, RED, GRAY, ORANGE */
    public static final Color b = new Color(1, 1, 1, 1), c = new Color(0, 0, 0, 1), d = new Color(1, 0, 0, 1),
            h = new Color(0.5f, 0.5f, 0.5f, 1), k = new Color(1, 0.78f, 0, 1);

    public Color(float red, float green, float blue, float alpha) { super(red, green, blue, alpha); }
}
