// Stand-in for libGDX graphics.OrthographicCamera.
package com.badlogic.gdx.graphics;

public class OrthographicCamera extends Camera {
    public OrthographicCamera() { }

    /** setToOrtho(yDown, width, height) */
    public void setToOrtho(boolean yDown, float width, float height) { this.yDown = yDown; viewportWidth = width; viewportHeight = height; x = width / 2; y = height / 2; }
    /** translate(x, y) */
    public void translate(float dx, float dy) { x += dx; y += dy; }
}
