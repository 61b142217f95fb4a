// Stand-in for libGDX graphics.OrthographicCamera (obfuscated name i).
package com.badlogic.gdx.graphics;

public class i extends a {
    public i() { }

    /** setToOrtho(yDown, width, height) */
    public void a(boolean yDown, float width, float height) { this.yDown = yDown; j = width; k = height; x = width / 2; y = height / 2; }
    /** translate(x, y) */
    public void a(float dx, float dy) { x += dx; y += dy; }
}
