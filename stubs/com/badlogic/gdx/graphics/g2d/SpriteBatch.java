// Stand-in for libGDX g2d.SpriteBatch: draws nothing; keeps the list of what the current frame drew.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;
import java.util.ArrayList;
import java.util.List;

public class SpriteBatch implements com.badlogic.gdx.utils.Disposable {
    /** One thing drawn: region, texture or shape name (or text), its rectangle in stage coordinates, its colour. */
    public static class Draw {
        public final String name, text;
        public final float x, y, width, height, r, g, b, a;

        public Draw(String name, String text, float x, float y, float width, float height, com.badlogic.gdx.graphics.Color color) {
            this.name = name; this.text = text; this.x = x; this.y = y; this.width = width; this.height = height;
            r = color.r; g = color.g; b = color.b; a = color.a;
        }

        public String toString() {
            return String.format(java.util.Locale.ROOT, "%s%s %.1f,%.1f %.1fx%.1f rgba(%.2f,%.2f,%.2f,%.2f)",
                    name, text == null ? "" : " \"" + text + "\"", x, y, width, height, r, g, b, a);
        }
    }

    private static List<Draw> frame = new ArrayList<>();
    private static long frameId = Long.MIN_VALUE;
    /** Where draws go instead of the screen while a FrameBuffer is bound. */
    public static List<Draw> target;

    /** Adds a draw to the current frame; a new Gdx.graphics frame id starts a new list. */
    public static synchronized void record(Draw d) {
        if (target != null) { target.add(d); return; }
        long id = currentFrame();
        if (id != frameId) { frame = new ArrayList<>(); frameId = id; }
        frame.add(d);
    }

    private static long currentFrame() { return com.badlogic.gdx.Gdx.graphics == null ? 0 : com.badlogic.gdx.Gdx.graphics.getFrameId(); }

    /** What the last frame drew, in drawing order (call between frames; empty if that frame drew nothing). */
    public static synchronized List<Draw> lastFrame() { return currentFrame() == frameId ? new ArrayList<>(frame) : new ArrayList<>(); }

    protected final com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(1, 1, 1, 1);
    protected final Matrix4 projection = new Matrix4(), transform = new Matrix4();

    public SpriteBatch(int size) { }
    public SpriteBatch(int size, int buffers) { this(size); }

    public static com.badlogic.gdx.graphics.glutils.ShaderProgram createDefaultShader() { return new com.badlogic.gdx.graphics.glutils.ShaderProgram(); }

    /** begin() and end(): draws are listed as they come. */
    public void begin() { }
    /**
     * No begin/end pairing is checked, so draws outside begin() are listed; libGDX throws there.
     */
    public void end() { }
    public void dispose() { }

    public void setColor(float r, float g, float b, float a) { color.set(r, g, b, a); }
    public void setColor(com.badlogic.gdx.graphics.Color tint) { color.set(tint); }
    /** A copy of the batch colour. */
    public com.badlogic.gdx.graphics.Color getColor() { return new com.badlogic.gdx.graphics.Color(color); }
    /** setBlendFunction(src, dst): nothing is drawn, so there is nothing to blend. */
    public void setBlendFunction(int src, int dst) { }
    public Matrix4 getProjectionMatrix() { return projection; }
    public Matrix4 getTransformMatrix() { return transform; }

    /** Lists a draw at x,y with size w,h, moved and scaled by the transform matrix. */
    protected void add(String name, String text, float x, float y, float w, float h) { add(name, text, x, y, w, h, color); }

    void add(String name, String text, float x, float y, float w, float h, com.badlogic.gdx.graphics.Color tint) {
        float[] m = transform.val;
        // Only the scale and translation of the transform are applied; libGDX applies the full
        // matrix, including rotation.
        record(new Draw(name, text, m[0] * x + m[4] * y + m[12], m[1] * x + m[5] * y + m[13], w * m[0], h * m[5], tint));
    }

    /** Lists a draw scaled around its origin. */
    protected void add(Object what, float x, float y, float originX, float originY, float w, float h, float scaleX, float scaleY) {
        add(String.valueOf(what), null, x + originX - originX * scaleX, y + originY - originY * scaleY, w * scaleX, h * scaleY);
    }

    public void draw(Texture texture, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY,
            float rotation, int srcX, int srcY, int srcWidth, int srcHeight, boolean flipX, boolean flipY) {
        // Rotation, the source rectangle and the flips are ignored; libGDX applies them.
        add(texture, x, y, originX, originY, width, height, scaleX, scaleY);
    }

    public void draw(TextureRegion region, float x, float y, float width, float height) { add(String.valueOf(region), null, x, y, width, height); }
    public void draw(TextureRegion region, float x, float y) { draw(region, x, y, region.getRegionWidth(), region.getRegionHeight()); }
    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
        add(region, x, y, originX, originY, width, height, scaleX, scaleY);
    }
    /** draw(region, ..., rotation, clockwise) for regions packed rotated */
    public void draw(TextureRegion region, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation,
            boolean clockwise) {
        add(region, x, y, originX, originY, width, height, scaleX, scaleY);
    }
}
