package com.cylaza.flight.core;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.utils.a_2;

/**
 * Loads a texture atlas whose page images are stored with each byte XORed by a length-derived key.
 */
public class AtlasLoader extends com.badlogic.gdx.a.a.b<com.badlogic.gdx.graphics.g2d.h, com.badlogic.gdx.a.a.l.a> {

    public AtlasLoader(com.badlogic.gdx.a.a.d resolver) {
        super(resolver);
    }

    private com.badlogic.gdx.graphics.j loadDecodedTexture(com.badlogic.gdx.c.a file) {
        Gdx2DPixmap pixmap = null;
        try {
            byte[] bytes = file.l();
            // the image bytes are XORed with a key derived from the file length
            short key = (short) (bytes.length % 256);
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) (bytes[i] ^ key);
            }
            pixmap = new Gdx2DPixmap(bytes, 0, bytes.length, 0);
        } catch (Exception ex) {
            throw new com.badlogic.gdx.utils.h("Couldn't load file: " + file, ex);
        }
        return new com.badlogic.gdx.graphics.j(pixmap);
    }

    com.badlogic.gdx.graphics.g2d.h.c atlasData;
    @Override
    public a_2<com.badlogic.gdx.a.a_2> a(String fileName, com.badlogic.gdx.c.a file, com.badlogic.gdx.a.a.l.a parameter) {
        com.badlogic.gdx.c.a imgDir = file.a();

        if (parameter != null)
            atlasData = new com.badlogic.gdx.graphics.g2d.h.c(file, imgDir, parameter.b);
        else
            atlasData = new com.badlogic.gdx.graphics.g2d.h.c(file, imgDir, false);

        a_2<com.badlogic.gdx.a.a_2> dependencies = new a_2<>();
        for (com.badlogic.gdx.graphics.g2d.h.c.a page : atlasData.a()) {
            com.badlogic.gdx.a.a.m.b p = new com.badlogic.gdx.a.a.m.b();
            p.b_3 = page.d;
            p.c = page.c;
            p.f = page.e;
            p.g = page.f;
            dependencies.a(new com.badlogic.gdx.a.a_2(page.a, com.badlogic.gdx.graphics.l.class, p));
        }

        return dependencies;
    }

    @Override
    public void a(com.badlogic.gdx.a.e manager, String fileName, com.badlogic.gdx.c.a file, com.badlogic.gdx.a.a.l.a parameter) {

    }

    @Override
    public com.badlogic.gdx.graphics.g2d.h b(com.badlogic.gdx.a.e manager, String fileName, com.badlogic.gdx.c.a file, com.badlogic.gdx.a.a.l.a parameter) {
        return createAtlas(manager, fileName, file, parameter);
    }

    public com.badlogic.gdx.graphics.g2d.h createAtlas(com.badlogic.gdx.a.e assetManager, String fileName, com.badlogic.gdx.c.a file, com.badlogic.gdx.a.a.l.a parameter) {

        // Decodes each page image directly instead of using the texture dependencies declared
        // during parsing.
        for (com.badlogic.gdx.graphics.g2d.h.c.a page : atlasData.a()) {
            page.b = new com.badlogic.gdx.graphics.l(loadDecodedTexture(page.a));
        }


        return new com.badlogic.gdx.graphics.g2d.h(atlasData);
    }
}
