// Stand-in for libGDX graphics.Pixmap: keeps the image size only; pixels are not decoded.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

public class Pixmap implements com.badlogic.gdx.utils.Disposable {
    /** Pixmap.Format */
    public enum Format { Alpha, LuminanceAlpha, RGB565, RGBA4444, RGB888, RGBA8888 }

    private final int width, height;

    public Pixmap(Gdx2DPixmap pixmap) { width = pixmap.getWidth(); height = pixmap.getHeight(); }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    /**
     * Nothing native is freed here, unlike libGDX.
     */
    public void dispose() { }
}
