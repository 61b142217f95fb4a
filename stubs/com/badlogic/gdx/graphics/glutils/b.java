// Stand-in for libGDX glutils.FileTextureData (obfuscated name b): an image file and its (size-only) pixmap.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.graphics.j;

public class b implements com.badlogic.gdx.graphics.m {
    private final com.badlogic.gdx.c.a file;
    private j pixmap;
    public final j.b format;
    public final boolean useMipMaps;

    public b(com.badlogic.gdx.c.a file, j pixmap, j.b format, boolean useMipMaps) {
        this.file = file; this.pixmap = pixmap; this.format = format; this.useMipMaps = useMipMaps;
    }

    public boolean b() { return pixmap != null; }

    public void c() {
        if (pixmap != null) return;
        byte[] bytes = file.l();
        try { pixmap = new j(new Gdx2DPixmap(bytes, 0, bytes.length, 0)); }
        catch (java.io.IOException ex) { throw new com.badlogic.gdx.utils.h("Couldn't load file: " + file, ex); }
    }

    public int getWidth() { return pixmap.getWidth(); }
    public int getHeight() { return pixmap.getHeight(); }
    public String getName() { return file.path(); }
}
