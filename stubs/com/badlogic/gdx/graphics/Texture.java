// Stand-in for libGDX graphics.Texture (real name): the obfuscated l under its real name, with its own filter enum.
package com.badlogic.gdx.graphics;

public class Texture extends l {
    public enum TextureFilter { Nearest, Linear, MipMap, MipMapNearestNearest, MipMapLinearNearest, MipMapNearestLinear, MipMapLinearLinear }

    public Texture(com.badlogic.gdx.c.a file) { super(file); }
    public Texture(String name, int width, int height) { super(name, width, height); }
    private Texture(l source) { super(source.name, source.width, source.height); }

    /** The same image seen as a real-named Texture (l made by the game's loaders are wrapped once). */
    public static Texture of(l texture) {
        if (texture == null || texture instanceof Texture) return (Texture) texture;
        if (texture.twin == null) texture.twin = new Texture(texture);
        return texture.twin;
    }

    /** setFilter(min, mag): nothing is drawn, so there is nothing to filter. */
    public void a(TextureFilter min, TextureFilter mag) { }
}
