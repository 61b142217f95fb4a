// Stand-in for libGDX graphics.Texture (obfuscated name l): a named image of known size; nothing is uploaded to GL.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

public class l implements com.badlogic.gdx.utils.e {
    /** Texture.TextureFilter */
    public enum a { Nearest, Linear, MipMap, MipMapNearestNearest, MipMapLinearNearest, MipMapNearestLinear, MipMapLinearLinear }
    /** Texture.TextureWrap */
    public enum b { MirroredRepeat, ClampToEdge, Repeat }

    protected String name;
    protected int width, height;
    Texture twin;

    public l(j pixmap) { this(null, pixmap.getWidth(), pixmap.getHeight()); }
    public l(m data) { a(data); }
    /** A texture read from an image file (PNG header gives the size). */
    public l(com.badlogic.gdx.c.a file) { this(file.path(), 0, 0); setSize(file.l()); }
    protected l(String name, int width, int height) { this.name = name; this.width = width; this.height = height; }

    private void setSize(byte[] png) {
        try { Gdx2DPixmap p = new Gdx2DPixmap(png, 0, png.length, 0); width = p.getWidth(); height = p.getHeight(); }
        catch (java.io.IOException ex) { throw new com.badlogic.gdx.utils.h("Couldn't load texture: " + name, ex); }
    }

    /** load(TextureData) */
    public void a(m data) {
        if (!data.b()) data.c();
        width = data.getWidth(); height = data.getHeight();
        if (data.getName() != null) name = data.getName();
    }

    /** setFilter(min, mag) and setWrap(u, v): nothing is drawn, so there is nothing to filter or wrap. */
    public void a(a min, a mag) { }
    public void a(b u, b v) { }

    /** getWidth() */
    public int k() { return width; }
    /** getHeight() */
    public int l() { return height; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    /** dispose() */
    public void d() { }

    public String toString() { return name == null ? "texture" : name; }
}
