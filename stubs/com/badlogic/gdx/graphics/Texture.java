// Stand-in for libGDX graphics.Texture: a named image of known size; nothing is uploaded to GL.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;

public class Texture implements com.badlogic.gdx.utils.Disposable {
    /** Texture.TextureFilter */
    public enum TextureFilter { Nearest, Linear, MipMap, MipMapNearestNearest, MipMapLinearNearest, MipMapNearestLinear, MipMapLinearLinear }
    /** Texture.TextureWrap */
    public enum TextureWrap { MirroredRepeat, ClampToEdge, Repeat }

    protected String name;
    protected int width, height;

    public Texture(Pixmap pixmap) { this(null, pixmap.getWidth(), pixmap.getHeight()); }
    public Texture(TextureData data) { load(data); }
    /** A texture read from an image file (PNG header gives the size). */
    public Texture(com.badlogic.gdx.files.FileHandle file) { this(file.path(), 0, 0); setSize(file.readBytes()); }
    public Texture(String name, int width, int height) { this.name = name; this.width = width; this.height = height; }

    private void setSize(byte[] png) {
        try { Gdx2DPixmap p = new Gdx2DPixmap(png, 0, png.length, 0); width = p.getWidth(); height = p.getHeight(); }
        catch (java.io.IOException ex) { throw new com.badlogic.gdx.utils.GdxRuntimeException("Couldn't load texture: " + name, ex); }
    }

    public void load(TextureData data) {
        if (!data.isPrepared()) data.prepare();
        width = data.getWidth(); height = data.getHeight();
        if (data.getName() != null) name = data.getName();
    }

    /** setFilter(min, mag) and setWrap(u, v): nothing is drawn, so there is nothing to filter or wrap. */
    public void setFilter(TextureFilter min, TextureFilter mag) { }
    public void setWrap(TextureWrap u, TextureWrap v) { }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public void dispose() { }

    public String toString() { return name == null ? "texture" : name; }
}
