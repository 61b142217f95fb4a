// Stand-in for libGDX assets.loaders.BitmapFontLoader: reads the .fnt, loads its pages as Texture assets, builds the font.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.i;
import com.badlogic.gdx.utils.Array;
import java.util.HashMap;
import java.util.Map;

public class BitmapFontLoader extends AsynchronousAssetLoader<BitmapFont, BitmapFontLoader.BitmapFontParameter> {
    /** flip b, minFilter c, magFilter d */
    public static class BitmapFontParameter extends AssetLoaderParameters<BitmapFont> {
        public boolean b;
        public Texture.TextureFilter c = Texture.TextureFilter.Nearest, d = Texture.TextureFilter.Nearest;
    }

    private final Map<String, BitmapFont.Data> data = new HashMap<>();

    public BitmapFontLoader(FileHandleResolver resolver) { super(resolver); }

    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, BitmapFontParameter params) {
        BitmapFont.Data d = new BitmapFont.Data(file, params != null && params.b);
        data.put(fileName, d);
        Array<AssetDescriptor> deps = new Array<>();
        for (String page : d.pages) {
            com.badlogic.gdx.a.a.m.b p = new com.badlogic.gdx.a.a.m.b();
            if (params != null) { p.f = com.badlogic.gdx.graphics.l.a.valueOf(params.c.name()); p.g = com.badlogic.gdx.graphics.l.a.valueOf(params.d.name()); }
            deps.add(new AssetDescriptor<>(page, Texture.class, p));
        }
        return deps;
    }

    public void a(AssetManager manager, String fileName, FileHandle file, BitmapFontParameter params) { }

    public BitmapFont b(AssetManager manager, String fileName, FileHandle file, BitmapFontParameter params) {
        BitmapFont.Data d = data.remove(fileName);
        i[] regions = new i[d.pages.length];
        for (int k = 0; k < regions.length; k++) regions[k] = new i(manager.<Texture>a(d.pages[k]));
        return new BitmapFont(d, regions);
    }
}
