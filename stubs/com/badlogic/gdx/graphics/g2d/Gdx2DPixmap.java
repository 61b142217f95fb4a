// Stand-in for libGDX g2d.Gdx2DPixmap: reads a PNG's size from its header (bytes 16-23); pixels are not decoded.
package com.badlogic.gdx.graphics.g2d;

import java.io.IOException;

public class Gdx2DPixmap {
    private static final byte[] PNG = {(byte) 137, 80, 78, 71, 13, 10, 26, 10};
    private final int width, height;

    /**
     * Only PNG is accepted, and only its size is read; libGDX decodes PNG, JPEG and BMP pixels.
     */
    public Gdx2DPixmap(byte[] encodedData, int offset, int len, int requestedFormat) throws IOException {
        if (len < 24) throw new IOException("Couldn't load pixmap: image data too short");
        for (int k = 0; k < PNG.length; k++)
            if (encodedData[offset + k] != PNG[k]) throw new IOException("Couldn't load pixmap: not a PNG image");
        width = readInt(encodedData, offset + 16);
        height = readInt(encodedData, offset + 20);
    }

    private static int readInt(byte[] d, int o) { return (d[o] & 255) << 24 | (d[o + 1] & 255) << 16 | (d[o + 2] & 255) << 8 | d[o + 3] & 255; }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
