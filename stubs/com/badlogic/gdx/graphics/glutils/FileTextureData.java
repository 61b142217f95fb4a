// Stand-in for libGDX glutils.FileTextureData: an image file and its (size-only) pixmap.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.graphics.Pixmap;

public class FileTextureData implements com.badlogic.gdx.graphics.TextureData {
    private final com.badlogic.gdx.files.FileHandle file;
    private Pixmap pixmap;
    public final Pixmap.Format format;
    public final boolean useMipMaps;

    public FileTextureData(com.badlogic.gdx.files.FileHandle file, Pixmap pixmap, Pixmap.Format format, boolean useMipMaps) {
        this.file = file; this.pixmap = pixmap; this.format = format; this.useMipMaps = useMipMaps;
    }

    public boolean isPrepared() { return pixmap != null; }

    public void prepare() {
        // Returns quietly when already prepared; libGDX throws "Already prepared".
        if (pixmap != null) return;
        byte[] bytes = file.readBytes();
        // The format is not applied here; libGDX converts the pixmap to it.
        try { pixmap = new Pixmap(new Gdx2DPixmap(bytes, 0, bytes.length, 0)); }
        catch (java.io.IOException ex) { throw new com.badlogic.gdx.utils.GdxRuntimeException("Couldn't load file: " + file, ex); }
    }

    public int getWidth() { return pixmap.getWidth(); }
    public int getHeight() { return pixmap.getHeight(); }
    public String getName() { return file.path(); }
}
