// Stand-in for libGDX g2d.TextureAtlas (obfuscated name h): parses the TexturePacker .pack text and finds regions by name.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.utils.a_2;
import java.util.LinkedHashSet;
import java.util.Set;

public class h implements com.badlogic.gdx.utils.e {
    protected final a_2<a> regions;
    protected final Set<l> textures;

    /** TextureAtlas(TextureAtlasData): pages without a texture are read from their files. */
    public h(c data) {
        regions = new a_2<>(); textures = new LinkedHashSet<>();
        for (c.a page : data.a()) {
            if (page.b == null) page.b = new l(page.a);
            if (page.b.getName() == null) page.b.setName(page.a.path());
            page.b.a(page.e, page.f);
            page.b.a(page.uWrap, page.vWrap);
            textures.add(page.b);
        }
        for (c.b r : data.regions) {
            a region = new a(r.page.b, r.left, r.top, r.rotate ? r.height : r.width, r.rotate ? r.width : r.height);
            region.a = r.index; region.b = r.name; region.c = r.offsetX; region.d = r.offsetY;
            region.e = r.width; region.f = r.height; region.g = r.originalWidth; region.h = r.originalHeight;
            region.i = r.rotate; region.j = r.splits;
            if (r.flip) region.a(false, true);
            regions.a(region);
        }
    }

    /** Shares the regions and textures of another atlas. */
    protected h(h atlas) { regions = atlas.regions; textures = atlas.textures; }

    /** findRegion(name) */
    public a a(String name) {
        for (a region : regions) if (region.b.equals(name)) return region;
        return null;
    }

    /** dispose() */
    public void d() { for (l t : textures) t.d(); textures.clear(); }

    /** TextureAtlas.AtlasRegion */
    public static class a extends i {
        /** index, name, offsetX, offsetY, packedWidth, packedHeight, originalWidth, originalHeight, rotate, splits */
        public int a;
        public String b;
        public float c, d;
        public int e, f, g, h;
        public boolean i;
        public int[] j;

        public a(l texture, int x, int y, int width, int height) {
            super(texture, x, y, width, height);
            a = -1; e = g = width; f = h = height;
        }

        public a(a region) {
            super(region);
            a = region.a; b = region.b; c = region.c; d = region.d; e = region.e; f = region.f;
            g = region.g; h = region.h; i = region.i; j = region.j;
        }

        public String toString() { return a < 0 ? b : b + "#" + a; }
    }

    /** TextureAtlas.TextureAtlasData: the pages and regions read from a .pack file. */
    public static class c {
        private final a_2<a> pages = new a_2<>();
        final a_2<b> regions = new a_2<>();

        public c(com.badlogic.gdx.c.a packFile, com.badlogic.gdx.c.a imagesDir, boolean flip) {
            a page = null;
            b region = null;
            for (String line : packFile.readString().split("\r?\n")) {
                String t = line.trim();
                if (t.isEmpty()) { page = null; region = null; continue; }
                if (page == null) { page = new a(imagesDir.child(t)); pages.a(page); continue; }
                int colon = t.indexOf(':');
                boolean indented = Character.isWhitespace(line.charAt(0));
                if (colon < 0 || (!indented && region != null)) {
                    region = new b(); region.page = page; region.name = t; region.flip = flip;
                    regions.a(region);
                    continue;
                }
                String key = t.substring(0, colon).trim();
                String[] v = t.substring(colon + 1).split(",");
                for (int k = 0; k < v.length; k++) v[k] = v[k].trim();
                if (region == null) page.set(key, v); else region.set(key, v);
            }
        }

        /** getPages() */
        public a_2<a> a() { return pages; }

        /** TextureAtlasData.Page: textureFile, texture, useMipMaps, format, minFilter, magFilter */
        public static class a {
            public final com.badlogic.gdx.c.a a;
            public l b;
            public boolean c;
            public j.b d = j.b.RGBA8888;
            public l.a e = l.a.Nearest, f = l.a.Nearest;
            public l.b uWrap = l.b.ClampToEdge, vWrap = l.b.ClampToEdge;

            public a(com.badlogic.gdx.c.a textureFile) { a = textureFile; }

            void set(String key, String[] v) {
                switch (key) {
                    case "format": d = j.b.valueOf(v[0]); break;
                    case "filter": e = l.a.valueOf(v[0]); f = l.a.valueOf(v[1]); c = e.ordinal() >= l.a.MipMap.ordinal(); break;
                    case "repeat":
                        if (v[0].contains("x")) uWrap = l.b.Repeat;
                        if (v[0].contains("y")) vWrap = l.b.Repeat;
                        break;
                    default: break;
                }
            }
        }

        /** TextureAtlasData.Region */
        public static class b {
            public a page;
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
                    default: break;
                }
            }

            private static int[] ints(String[] v) { int[] r = new int[v.length]; for (int k = 0; k < v.length; k++) r[k] = Integer.parseInt(v[k]); return r; }
        }
    }
}
