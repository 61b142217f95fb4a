// Stand-in for libGDX assets.loaders.ParticleEffectLoader: loads a .p file, its images from the atlas named in the parameter (or from files next to it).
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;

public class ParticleEffectLoader extends AsynchronousAssetLoader<ParticleEffect, ParticleEffectLoader.ParticleEffectParameter> {
    /** atlasFile b */
    public static class ParticleEffectParameter extends AssetLoaderParameters<ParticleEffect> {
        /**
         * This parameter has no atlasPrefix or imagesDir, unlike libGDX's; without an atlas,
         * images always come from the effect file's own folder.
         */
        public String atlasFile;
    }

    public ParticleEffectLoader(FileHandleResolver resolver) { super(resolver); }

    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, ParticleEffectParameter params) {
        if (params == null || params.atlasFile == null) return null;
        Array<AssetDescriptor> deps = new Array<>();
        deps.add(new AssetDescriptor<>(params.atlasFile, TextureAtlas.class));
        return deps;
    }

    public void loadAsync(AssetManager manager, String fileName, FileHandle file, ParticleEffectParameter params) { }

    public ParticleEffect loadSync(AssetManager manager, String fileName, FileHandle file, ParticleEffectParameter params) {
        ParticleEffect effect = new ParticleEffect();
        if (params != null && params.atlasFile != null) effect.load(file, manager.<TextureAtlas>get(params.atlasFile));
        else effect.load(file, file.parent());
        return effect;
    }
}
