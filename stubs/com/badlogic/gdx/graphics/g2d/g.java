// Stand-in for libGDX g2d.SpriteBatch (obfuscated name g): the real-named batch under the names the stage's actors call.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.math.Matrix4;

public class g extends SpriteBatch {
    public g(int size, int buffers) { super(size); }

    /** createDefaultShader() */
    public static com.badlogic.gdx.graphics.glutils.m a() { return new com.badlogic.gdx.graphics.glutils.m(); }

    /** setColor(Color) */
    public void a(com.badlogic.gdx.graphics.b tint) { setColor(tint); }
    /** setColor(r, g, b, a) */
    public void a(float r, float g, float b, float a) { setColor(r, g, b, a); }
    /** setBlendFunction(src, dst): nothing is drawn, so there is nothing to blend. */
    public void a(int src, int dst) { }
    /** getColor() */
    public com.badlogic.gdx.graphics.b e() { return getColor(); }
    /** getProjectionMatrix() */
    public Matrix4 g() { return projection; }
    /** getTransformMatrix() */
    public Matrix4 h() { return transform; }

    /** draw(region, x, y) */
    public void a(i region, float x, float y) { draw(region, x, y, region.r(), region.s()); }
    /** draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation) */
    public void a(i region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        add(region, x, y, originX, originY, width, height, scaleX, scaleY);
    }
    /** draw(region, ..., rotation, clockwise) for regions packed rotated */
    public void a(i region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation,
            boolean clockwise) {
        add(region, x, y, originX, originY, width, height, scaleX, scaleY);
    }
}
