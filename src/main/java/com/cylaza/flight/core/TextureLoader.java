package com.cylaza.flight.core;

import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.utils.a_2;

/**
 * Loads single textures whose files are stored with each byte XORed by a length-derived key.
 */
public class TextureLoader extends com.badlogic.gdx.a.a.b<com.badlogic.gdx.graphics.l, com.badlogic.gdx.a.a.m.b> {
    public TextureLoader(com.badlogic.gdx.a.a.d resolver) {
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

    TextureInfo holder = new TextureInfo();

    @Override
    public a_2<com.badlogic.gdx.a.a_2> a(String fileName, com.badlogic.gdx.c.a file, com.badlogic.gdx.a.a.m.b parameter) {
        return null;
    }

    @Override
    public void a(com.badlogic.gdx.a.e manager, String fileName, com.badlogic.gdx.c.a file, com.badlogic.gdx.a.a.m.b parameter) {
        // The async step fills the shared holder and the sync step reads it back, so loads through
        // one instance must not overlap.
        holder.fileName = fileName;

        if (parameter != null && (parameter.e != null)) {
            // A texture supplied in the parameter is reused, reloaded if needed, and not decoded
            // from the file.
            holder.texture = parameter.e;
            if (!holder.texture.b()) holder.texture.c();
            holder.region = parameter.d;
        } else {
            // get parameters, use defaults if no parameters are given
            com.badlogic.gdx.graphics.j.b format = null;
            boolean genMipMaps = false;
            holder.region = null;
            if (parameter != null) {
                format = parameter.b_3;
                genMipMaps = parameter.c;
                holder.region = parameter.d;
            }

            com.badlogic.gdx.graphics.j pixmap = loadDecodedTexture(file);
            holder.texture = new com.badlogic.gdx.graphics.glutils.b(file, pixmap, format, genMipMaps);
        }
    }

    @Override
    public com.badlogic.gdx.graphics.l b(com.badlogic.gdx.a.e manager, String fileName, com.badlogic.gdx.c.a file, com.badlogic.gdx.a.a.m.b parameter) {
        if (holder == null) return null;

        com.badlogic.gdx.graphics.l region = holder.region;
        if (region != null) {
            // reuse the existing object and give it the freshly loaded data
            region.a(holder.texture);
        } else {
            // if the region was null (i.e. first load) create one
            region = new com.badlogic.gdx.graphics.l(holder.texture);
        }

        if (parameter != null) {
            // Applies the filter and wrap settings from the parameter to the region.
            region.a(parameter.f, parameter.g);
            region.a(parameter.h, parameter.i);
        }

        return region;
    }

    public static class TextureInfo {
        String fileName;
        com.badlogic.gdx.graphics.m texture;
        com.badlogic.gdx.graphics.l region;

        public TextureInfo() {
        }
    }
}
