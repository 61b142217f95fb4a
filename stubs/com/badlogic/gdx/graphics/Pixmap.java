// Stand-in for libGDX graphics.Pixmap (real name), used only for its Format enum.
package com.badlogic.gdx.graphics;

public class Pixmap {
    public enum Format { Alpha, LuminanceAlpha, RGB565, RGBA4444, RGB888, RGBA8888 }
}
