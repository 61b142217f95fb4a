// Stand-in for libGDX assets.loaders.TextureLoader (obfuscated name m), for its parameter class.
package com.badlogic.gdx.a.a;

public class m {
    /** TextureParameter: format, genMipMaps, texture, textureData, minFilter, magFilter, wrapU, wrapV */
    public static class b extends com.badlogic.gdx.assets.AssetLoaderParameters<com.badlogic.gdx.graphics.l> {
        public com.badlogic.gdx.graphics.j.b b_3;
        public boolean c;
        public com.badlogic.gdx.graphics.l d;
        public com.badlogic.gdx.graphics.m e;
        public com.badlogic.gdx.graphics.l.a f = com.badlogic.gdx.graphics.l.a.Nearest, g = com.badlogic.gdx.graphics.l.a.Nearest;
        public com.badlogic.gdx.graphics.l.b h = com.badlogic.gdx.graphics.l.b.ClampToEdge, i = com.badlogic.gdx.graphics.l.b.ClampToEdge;
    }
}
