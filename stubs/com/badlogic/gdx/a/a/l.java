// Stand-in for libGDX assets.loaders.TextureAtlasLoader (obfuscated name l), for its parameter class.
package com.badlogic.gdx.a.a;

public class l {
    /** TextureAtlasParameter: b = flip */
    public static class a extends com.badlogic.gdx.assets.AssetLoaderParameters<com.badlogic.gdx.graphics.g2d.h> {
        public boolean b;
    }
}
