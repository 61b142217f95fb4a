// Stand-in for libGDX g2d.TextureAtlas (real name): the obfuscated h whose textures are seen as real-named Textures.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.l;
import java.util.LinkedHashSet;
import java.util.Set;

public class TextureAtlas extends h {
    /** The same atlas under its real name (the asset manager converts the game loader's h with this). */
    public TextureAtlas(h atlas) {
        super(atlas);
        for (a region : regions) region.texture = Texture.of(region.texture);
        Set<l> real = new LinkedHashSet<>();
        for (l t : textures) real.add(Texture.of(t));
        textures.clear();
        textures.addAll(real);
    }

    /** getTextures() */
    public Set<Texture> b() {
        Set<Texture> set = new LinkedHashSet<>();
        for (l t : textures) set.add((Texture) t);
        return set;
    }
}
