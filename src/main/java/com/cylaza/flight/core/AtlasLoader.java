/*
 * Loads a TextureAtlas through libGDX's AssetManager when the atlas's page images are stored with
 * every byte XOR-masked. getDependencies parses the atlas description and keeps it in the
 * atlasData field, and loadSync later reads that field. So getDependencies must run first for the
 * same file, and one instance handles one atlas at a time. loadAsync does nothing, which leaves
 * all the work, including texture creation, to loadSync on the rendering thread.
 */
package com.cylaza.flight.core;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.utils.Array;

public class AtlasLoader extends com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader<com.badlogic.gdx.graphics.g2d.TextureAtlas, com.badlogic.gdx.assets.loaders.TextureAtlasLoader.TextureAtlasParameter> {

    public AtlasLoader(com.badlogic.gdx.assets.loaders.FileHandleResolver resolver) {
        super(resolver);
    }

    /**
     * Reads the whole file, unmasks it in place and hands the bytes to the native image decoder.
     * The key is the byte length modulo 256, so a 1000-byte file is unmasked with 1000 % 256 =
     * 232. A length that is a multiple of 256 gives key 0 and leaves the bytes unchanged. Any read
     * or decode failure is rethrown as a GdxRuntimeException naming the file.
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
     * Parsed atlas description shared between getDependencies and createAtlas; every
     * getDependencies call replaces it.
     */
    com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData atlasData;
    @Override
    public Array<com.badlogic.gdx.assets.AssetDescriptor> getDependencies(String fileName, com.badlogic.gdx.files.FileHandle file, com.badlogic.gdx.assets.loaders.TextureAtlasLoader.TextureAtlasParameter parameter) {
        // Page image paths in the atlas are resolved against the atlas file's own directory; a
        // null parameter means no vertical flip.
        com.badlogic.gdx.files.FileHandle imgDir = file.parent();

        if (parameter != null)
            atlasData = new com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData(file, imgDir, parameter.flip);
        else
            atlasData = new com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData(file, imgDir, false);

        Array<com.badlogic.gdx.assets.AssetDescriptor> dependencies = new Array<>();
        for (com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Page page : atlasData.getPages()) {
            // Each page becomes a Texture dependency carrying the page's format, mipmap and filter
            // settings, so the manager loads those files before this atlas completes.
            com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter params = new com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter();
            params.format = page.format;
            params.genMipMaps = page.useMipMaps;
            params.minFilter = page.minFilter;
            params.magFilter = page.magFilter;
            dependencies.add(new com.badlogic.gdx.assets.AssetDescriptor(page.textureFile, com.badlogic.gdx.graphics.Texture.class, params));
        }

        return dependencies;
    }

    @Override
    public void loadAsync(com.badlogic.gdx.assets.AssetManager manager, String fileName, com.badlogic.gdx.files.FileHandle file, com.badlogic.gdx.assets.loaders.TextureAtlasLoader.TextureAtlasParameter parameter) {

    }

    @Override
    public com.badlogic.gdx.graphics.g2d.TextureAtlas loadSync(com.badlogic.gdx.assets.AssetManager manager, String fileName, com.badlogic.gdx.files.FileHandle file, com.badlogic.gdx.assets.loaders.TextureAtlasLoader.TextureAtlasParameter parameter) {
        return createAtlas(manager, fileName, file, parameter);
    }

    /**
     * Builds a new Texture for each page from the unmasked image rather than taking the textures
     * queued as dependencies, then wraps the pages in a TextureAtlas. It relies on atlasData from
     * the last getDependencies call, so calling it before any such call throws a
     * NullPointerException.
     */
    public com.badlogic.gdx.graphics.g2d.TextureAtlas createAtlas(com.badlogic.gdx.assets.AssetManager assetManager, String fileName, com.badlogic.gdx.files.FileHandle file, com.badlogic.gdx.assets.loaders.TextureAtlasLoader.TextureAtlasParameter parameter) {

        for (com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Page page : atlasData.getPages()) {
            page.texture = new com.badlogic.gdx.graphics.Texture(loadDecodedPixmap(page.textureFile));
        }


        return new com.badlogic.gdx.graphics.g2d.TextureAtlas(atlasData);
    }
}
