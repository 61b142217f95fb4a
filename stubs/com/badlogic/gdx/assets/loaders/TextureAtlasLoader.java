// Stand-in for libGDX assets.loaders.TextureAtlasLoader, for its parameter class.
package com.badlogic.gdx.assets.loaders;

public class TextureAtlasLoader {
    /** TextureAtlasParameter: flip */
    public static class TextureAtlasParameter extends com.badlogic.gdx.assets.AssetLoaderParameters<com.badlogic.gdx.graphics.g2d.TextureAtlas> {
        public boolean flip;

        public TextureAtlasParameter() { }
        public TextureAtlasParameter(boolean flip) { this.flip = flip; }
    }
}
