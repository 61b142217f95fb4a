/*
 * Loads a Texture through the AssetManager from an image file whose bytes are XOR-masked.
 * loadAsync prepares texture data into the shared holder field, and loadSync turns it into a
 * Texture on the rendering thread. The two calls must therefore pair up for one file at a time on
 * one instance.
 */
package com.cylaza.flight.core;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.utils.Array;

public class TextureLoader extends com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader<com.badlogic.gdx.graphics.Texture, com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter> {
    public TextureLoader(com.badlogic.gdx.assets.loaders.FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * Uses the same unmasking as AtlasLoader: a 300-byte file is XORed with 300 % 256 = 44 before
     * native decoding, and failures become a GdxRuntimeException naming the file.
     */
    private com.badlogic.gdx.graphics.Pixmap loadDecodedPixmap(com.badlogic.gdx.files.FileHandle file) {
        Gdx2DPixmap pixmap = null;
        try {
            byte[] bytes = file.readBytes();
            // the image bytes are XORed with a key derived from the file length
            short key = (short) (bytes.length % 256);
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (bytes[i] ^ key);
            }
            pixmap = new Gdx2DPixmap(bytes, 0, bytes.length, 0);
        } catch (Exception ex) {
            throw new com.badlogic.gdx.utils.GdxRuntimeException("Couldn't load file: " + file, ex);
        }
        return new com.badlogic.gdx.graphics.Pixmap(pixmap);
    }

    /**
     * Carries data from loadAsync to loadSync; each loadAsync overwrites it.
     */
    TextureInfo holder = new TextureInfo();

    @Override
    public Array<com.badlogic.gdx.assets.AssetDescriptor> getDependencies(String fileName, com.badlogic.gdx.files.FileHandle file, com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter parameter) {
        // No dependencies, so the manager moves straight to loadAsync.
        return null;
    }

    @Override
    public void loadAsync(com.badlogic.gdx.assets.AssetManager manager, String fileName, com.badlogic.gdx.files.FileHandle file, com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter parameter) {
        holder.fileName = fileName;

        // Texture data supplied through the parameter is used as is, and prepared here if needed,
        // instead of reading the file.
        if (parameter != null && (parameter.textureData != null)) {
            holder.data = parameter.textureData;
            if (!holder.data.isPrepared()) holder.data.prepare();
            holder.texture = parameter.texture;
        } else {
            // get parameters, use defaults if no parameters are given
            com.badlogic.gdx.graphics.Pixmap.Format format = null;
            boolean genMipMaps = false;
            holder.texture = null;
            if (parameter != null) {
                format = parameter.format;
                genMipMaps = parameter.genMipMaps;
                holder.texture = parameter.texture;
            }

            // A null format keeps the decoded pixmap's own format, and mipmaps stay off unless the
            // parameter asks for them.
            com.badlogic.gdx.graphics.Pixmap pixmap = loadDecodedPixmap(file);
            holder.data = new com.badlogic.gdx.graphics.glutils.FileTextureData(file, pixmap, format, genMipMaps);
        }
    }

    @Override
    public com.badlogic.gdx.graphics.Texture loadSync(com.badlogic.gdx.assets.AssetManager manager, String fileName, com.badlogic.gdx.files.FileHandle file, com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter parameter) {
        if (holder == null) return null;

        com.badlogic.gdx.graphics.Texture texture = holder.texture;
        if (texture != null) {
            // reuse the existing object and give it the freshly loaded data
            texture.load(holder.data);
        } else {
            // if the texture was null (i.e. first load) create one
            texture = new com.badlogic.gdx.graphics.Texture(holder.data);
        }

        // Without a parameter, the texture keeps whatever filter and wrap settings it already has.
        if (parameter != null) {
            // Applies the filter and wrap settings from the parameter to the texture.
            texture.setFilter(parameter.minFilter, parameter.magFilter);
            texture.setWrap(parameter.wrapU, parameter.wrapV);
        }

        return texture;
    }

    /**
     * Holds one file's name, prepared data and any existing Texture between the two load phases.
     */
    public static class TextureInfo {
        String fileName;
        com.badlogic.gdx.graphics.TextureData data;
        com.badlogic.gdx.graphics.Texture texture;

        public TextureInfo() {
        }
    }
}
