// Stand-in for libGDX assets.loaders.TextureLoader, for its parameter class.
package com.badlogic.gdx.assets.loaders;

public class TextureLoader {
    /** TextureParameter: format, genMipMaps, texture, textureData, minFilter, magFilter, wrapU, wrapV */
    public static class TextureParameter extends com.badlogic.gdx.assets.AssetLoaderParameters<com.badlogic.gdx.graphics.Texture> {
        public com.badlogic.gdx.graphics.Pixmap.Format format;
        public boolean genMipMaps;
        public com.badlogic.gdx.graphics.Texture texture;
        public com.badlogic.gdx.graphics.TextureData textureData;
        public com.badlogic.gdx.graphics.Texture.TextureFilter minFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Nearest, magFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.Nearest;
        public com.badlogic.gdx.graphics.Texture.TextureWrap wrapU = com.badlogic.gdx.graphics.Texture.TextureWrap.ClampToEdge, wrapV = com.badlogic.gdx.graphics.Texture.TextureWrap.ClampToEdge;
    }
}
