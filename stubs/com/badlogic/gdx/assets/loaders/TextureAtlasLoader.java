// Stand-in for libGDX assets.loaders.TextureAtlasLoader (real name), for its parameter class.
package com.badlogic.gdx.assets.loaders;

public class TextureAtlasLoader {
    /** Also the obfuscated TextureAtlasParameter, which the game's AtlasLoader receives. */
    public static class TextureAtlasParameter extends com.badlogic.gdx.a.a.l.a {
        public TextureAtlasParameter(boolean flip) { b = flip; }
    }
}
