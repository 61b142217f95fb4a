// Stand-in for libGDX glutils.FrameBuffer: while bound, batch draws go to its own list instead of the screen's.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import java.util.ArrayList;
import java.util.List;

public class FrameBuffer {
    private final Texture texture;
    /** What was drawn into the buffer while it was last bound. */
    public final List<SpriteBatch.Draw> draws = new ArrayList<>();

    /**
     * Format and depth are ignored; no GL buffer exists.
     */
    public FrameBuffer(Pixmap.Format format, int width, int height, boolean hasDepth) { texture = new Texture("framebuffer", width, height); }

    public void begin() { draws.clear(); SpriteBatch.target = draws; }
    public void end() { if (SpriteBatch.target == draws) SpriteBatch.target = null; }
    public void dispose() { end(); }
    public Texture getColorBufferTexture() { return texture; }
}
