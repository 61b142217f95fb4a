// Stand-in for libGDX assets.loaders.BitmapFontLoader: reads the .fnt, loads its pages as Texture assets, builds the font.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import java.util.HashMap;
import java.util.Map;

public class BitmapFontLoader extends AsynchronousAssetLoader<BitmapFont, BitmapFontLoader.BitmapFontParameter> {
    /** flip b, minFilter c, magFilter d */
    public static class BitmapFontParameter extends AssetLoaderParameters<BitmapFont> {
        /**
         * This parameter has no genMipMaps, atlasName or bitmapFontData, unlike libGDX's
         * BitmapFontParameter, so fonts here always take their pages from Texture files and never
         * from an atlas.
         */
        public boolean flip;
        public Texture.TextureFilter minFilter = Texture.TextureFilter.Nearest, magFilter = Texture.TextureFilter.Nearest;
    }

    private final Map<String, BitmapFont.Data> data = new HashMap<>();

    public BitmapFontLoader(FileHandleResolver resolver) { super(resolver); }

    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, BitmapFontParameter params) {
        BitmapFont.Data d = new BitmapFont.Data(file, params != null && params.flip);
        data.put(fileName, d);
        Array<AssetDescriptor> deps = new Array<>();
        for (String page : d.pages) {
            com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter p = new com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter();
            if (params != null) { p.minFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.valueOf(params.minFilter.name()); p.magFilter = com.badlogic.gdx.graphics.Texture.TextureFilter.valueOf(params.magFilter.name()); }
            deps.add(new AssetDescriptor<>(page, Texture.class, p));
        }
        return deps;
    }

    public void loadAsync(AssetManager manager, String fileName, FileHandle file, BitmapFontParameter params) { }

    public BitmapFont loadSync(AssetManager manager, String fileName, FileHandle file, BitmapFontParameter params) {
        BitmapFont.Data d = data.remove(fileName);
        TextureRegion[] regions = new TextureRegion[d.pages.length];
        for (int k = 0; k < regions.length; k++) regions[k] = new TextureRegion(manager.<Texture>get(d.pages[k]));
        return new BitmapFont(d, regions);
    }
}
