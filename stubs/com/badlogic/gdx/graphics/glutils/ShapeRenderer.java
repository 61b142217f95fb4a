// Stand-in for libGDX glutils.ShapeRenderer (0.9.x shape set): shapes are listed in the batch's frame list, not drawn.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

public class ShapeRenderer {
    public enum ShapeType { Point, Line, Filled }

    private final Matrix4 projection = new Matrix4(), transform = new Matrix4();
    private final com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(1, 1, 1, 1);
    private ShapeType type;

    /**
     * maxVertices is ignored.
     */
    public ShapeRenderer(int maxVertices) { }

    public void begin(ShapeType shapeType) { type = shapeType; }
    public void end() { type = null; }
    public void setColor(com.badlogic.gdx.graphics.Color c) { color.set(c); }
    public void setColor(float r, float g, float b, float alpha) { color.set(r, g, b, alpha); }
    public void setProjectionMatrix(Matrix4 m) { projection.set(m); }
    public void setTransformMatrix(Matrix4 m) { transform.set(m); }

    private void shape(String kind, float x, float y, float w, float h) {
        SpriteBatch.record(new SpriteBatch.Draw("shape:" + kind + (type == null ? "" : ":" + type), null, x, y, w, h, color));
    }

    public void point(float x, float y, float z) { shape("point", x, y, 0, 0); }
    public void line(float x1, float y1, float x2, float y2) { shape("line", x1, y1, x2 - x1, y2 - y1); }
    public void rect(float x, float y, float w, float h) { shape("rect", x, y, w, h); }
    public void filledRect(float x, float y, float w, float h) { shape("filledRect", x, y, w, h); }
    /**
     * Rotation and origin are ignored: the unrotated rectangle is recorded, where libGDX draws it
     * turned about the origin.
     */
    public void rect(float x, float y, float w, float h, float originX, float originY, float rotation) { shape("rect", x, y, w, h); }
    public void circle(float x, float y, float r) { shape("circle", x - r, y - r, 2 * r, 2 * r); }
    public void filledCircle(float x, float y, float r) { shape("filledCircle", x - r, y - r, 2 * r, 2 * r); }
    /**
     * Records the full circle's box, not only the arc's span.
     */
    public void arc(float x, float y, float r, float start, float degrees) { shape("arc", x - r, y - r, 2 * r, 2 * r); }
    public void triangle(float x1, float y1, float x2, float y2, float x3, float y3) { bounds("triangle", new float[] {x1, y1, x2, y2, x3, y3}); }
    /**
     * Control points count toward the box, so it can exceed the drawn curve.
     */
    public void curve(float x1, float y1, float cx1, float cy1, float cx2, float cy2, float x2, float y2, int segments) { bounds("curve", new float[] {x1, y1, cx1, cy1, cx2, cy2, x2, y2}); }
    public void polygon(float[] vertices) { bounds("polygon", vertices); }
    public void polyline(float[] vertices) { bounds("polyline", vertices); }
    public void cone(float x, float y, float z, float r, float height) { shape("cone", x - r, y - r, 2 * r, 2 * r); }
    public void box(float x, float y, float z, float w, float h, float depth) { shape("box", x, y, w, h); }

    private void bounds(String kind, float[] v) {
        float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
        for (int k = 0; k + 1 < v.length; k += 2) { x0 = Math.min(x0, v[k]); x1 = Math.max(x1, v[k]); y0 = Math.min(y0, v[k + 1]); y1 = Math.max(y1, v[k + 1]); }
        shape(kind, x0, y0, x1 - x0, y1 - y0);
    }
}
