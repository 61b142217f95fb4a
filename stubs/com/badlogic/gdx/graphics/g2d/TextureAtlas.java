// Stand-in for libGDX g2d.TextureAtlas: parses the TexturePacker .pack text and finds regions by name.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import java.util.LinkedHashSet;
import java.util.Set;

public class TextureAtlas implements com.badlogic.gdx.utils.Disposable {
    protected final Array<AtlasRegion> regions;
    protected final Set<Texture> textures;

    /** TextureAtlas(TextureAtlasData): pages without a texture are read from their files. */
    public TextureAtlas(TextureAtlasData data) {
        regions = new Array<>(); textures = new LinkedHashSet<>();
        for (TextureAtlasData.Page page : data.getPages()) {
            // Here the page's format and useMipMaps are ignored; libGDX passes both to the Texture
            // it creates.
            if (page.texture == null) page.texture = new Texture(page.textureFile);
            if (page.texture.getName() == null) page.texture.setName(page.textureFile.path());
            page.texture.setFilter(page.minFilter, page.magFilter);
            page.texture.setWrap(page.uWrap, page.vWrap);
            textures.add(page.texture);
        }
        for (TextureAtlasData.Region r : data.regions) {
            AtlasRegion region = new AtlasRegion(r.page.texture, r.left, r.top, r.rotate ? r.height : r.width, r.rotate ? r.width : r.height);
            region.index = r.index; region.name = r.name; region.offsetX = r.offsetX; region.offsetY = r.offsetY;
            region.packedWidth = r.width; region.packedHeight = r.height; region.originalWidth = r.originalWidth; region.originalHeight = r.originalHeight;
            region.rotate = r.rotate; region.splits = r.splits;
            if (r.flip) region.flip(false, true);
            regions.add(region);
        }
    }

    public AtlasRegion findRegion(String name) {
        for (AtlasRegion region : regions) if (region.name.equals(name)) return region;
        return null;
    }

    /**
     * This gives a copy; libGDX returns its own set, so changes to the result reach the atlas
     * there.
     */
    public Set<Texture> getTextures() { return new LinkedHashSet<>(textures); }

    public void dispose() { for (Texture t : textures) t.dispose(); textures.clear(); }

    /** TextureAtlas.AtlasRegion */
    public static class AtlasRegion extends TextureRegion {
        public int index;
        public String name;
        public float offsetX, offsetY;
        public int packedWidth, packedHeight, originalWidth, originalHeight;
        public boolean rotate;
        public int[] splits;

        public AtlasRegion(Texture texture, int x, int y, int width, int height) {
            super(texture, x, y, width, height);
            index = -1; packedWidth = originalWidth = width; packedHeight = originalHeight = height;
        }

        public AtlasRegion(AtlasRegion region) {
            super(region);
            index = region.index; name = region.name; offsetX = region.offsetX; offsetY = region.offsetY; packedWidth = region.packedWidth; packedHeight = region.packedHeight;
            originalWidth = region.originalWidth; originalHeight = region.originalHeight; rotate = region.rotate; splits = region.splits;
        }

        /**
         * Unlike libGDX, whose AtlasRegion shows only its name, this adds the index whenever the
         * index is not negative.
         */
        public String toString() { return index < 0 ? name : name + "#" + index; }
    }

    /** TextureAtlas.TextureAtlasData: the pages and regions read from a .pack file. */
    public static class TextureAtlasData {
        private final Array<Page> pages = new Array<>();
        final Array<Region> regions = new Array<>();

        public TextureAtlasData(com.badlogic.gdx.files.FileHandle packFile, com.badlogic.gdx.files.FileHandle imagesDir, boolean flip) {
            Page page = null;
            Region region = null;
            for (String line : packFile.readString().split("\r?\n")) {
                String t = line.trim();
                if (t.isEmpty()) { page = null; region = null; continue; }
                if (page == null) { page = new Page(imagesDir.child(t)); pages.add(page); continue; }
                int colon = t.indexOf(':');
                boolean indented = Character.isWhitespace(line.charAt(0));
                if (colon < 0 || (!indented && region != null)) {
                    region = new Region(); region.page = page; region.name = t; region.flip = flip;
                    regions.add(region);
                    continue;
                }
                String key = t.substring(0, colon).trim();
                String[] v = t.substring(colon + 1).split(",");
                for (int k = 0; k < v.length; k++) v[k] = v[k].trim();
                if (region == null) page.set(key, v); else region.set(key, v);
            }
        }

        public Array<Page> getPages() { return pages; }

        /** TextureAtlasData.Page: textureFile, texture, useMipMaps, format, minFilter, magFilter */
        public static class Page {
            public final com.badlogic.gdx.files.FileHandle textureFile;
            public Texture texture;
            public boolean useMipMaps;
            public Pixmap.Format format = Pixmap.Format.RGBA8888;
            public Texture.TextureFilter minFilter = Texture.TextureFilter.Nearest, magFilter = Texture.TextureFilter.Nearest;
            public Texture.TextureWrap uWrap = Texture.TextureWrap.ClampToEdge, vWrap = Texture.TextureWrap.ClampToEdge;

            public Page(com.badlogic.gdx.files.FileHandle textureFile) { this.textureFile = textureFile; }

            void set(String key, String[] v) {
                switch (key) {
                    case "format": format = Pixmap.Format.valueOf(v[0]); break;
                    case "filter": minFilter = Texture.TextureFilter.valueOf(v[0]); magFilter = Texture.TextureFilter.valueOf(v[1]); useMipMaps = minFilter.ordinal() >= Texture.TextureFilter.MipMap.ordinal(); break;
                    case "repeat":
                        if (v[0].contains("x")) uWrap = Texture.TextureWrap.Repeat;
                        if (v[0].contains("y")) vWrap = Texture.TextureWrap.Repeat;
                        break;
                    default: break;
                }
            }
        }

        /** TextureAtlasData.Region */
        public static class Region {
            public Page page;
            public String name;
            public int index = -1, left, top, width, height, originalWidth, originalHeight;
            public float offsetX, offsetY;
            public boolean rotate, flip;
            public int[] splits;

            void set(String key, String[] v) {
                switch (key) {
                    case "rotate": rotate = v[0].equals("true") || v[0].equals("90"); break;
                    case "xy": left = Integer.parseInt(v[0]); top = Integer.parseInt(v[1]); break;
                    case "size": width = Integer.parseInt(v[0]); height = Integer.parseInt(v[1]); break;
                    case "orig": originalWidth = Integer.parseInt(v[0]); originalHeight = Integer.parseInt(v[1]); break;
                    case "offset": offsetX = Integer.parseInt(v[0]); offsetY = Integer.parseInt(v[1]); break;
                    case "index": index = Integer.parseInt(v[0]); break;
                    case "split": splits = ints(v); break;
                    // Keys such as pad, and the newer format's bounds and offsets, are dropped
                    // here; libGDX reads them.
                    default: break;
                }
            }

            private static int[] ints(String[] v) { int[] r = new int[v.length]; for (int k = 0; k < v.length; k++) r[k] = Integer.parseInt(v[k]); return r; }
        }
    }
}
