// Stand-in for libGDX g2d.ParticleEffect: loads a ParticleEditor .p file; its emitters run for the times the file gives.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import java.util.HashMap;
import java.util.Map;

public class ParticleEffect implements com.badlogic.gdx.utils.Disposable {
    protected final Array<ParticleEmitter> emitters = new Array<>();

    public ParticleEffect() { }
    /** A copy with its own emitters, started afresh. */
    public ParticleEffect(ParticleEffect effect) { for (ParticleEmitter em : effect.emitters) emitters.add(new ParticleEmitter(em)); }

    /** load(effectFile, atlas): each emitter's image is the atlas region named after the image file. */
    public void load(com.badlogic.gdx.files.FileHandle effectFile, TextureAtlas atlas) {
        read(effectFile);
        for (ParticleEmitter em : emitters) {
            String region = baseName(em.imagePath);
            int dot = region.lastIndexOf('.');
            if (dot >= 0) region = region.substring(0, dot);
            TextureRegion found = atlas.findRegion(region);
            if (found == null) throw new IllegalArgumentException("SpriteSheet missing image: " + region);
            em.setSprite(new Sprite(found));
        }
    }

    /** load(effectFile, imagesDir): each emitter's image is a file in imagesDir. */
    public void load(com.badlogic.gdx.files.FileHandle effectFile, com.badlogic.gdx.files.FileHandle imagesDir) {
        read(effectFile);
        for (ParticleEmitter em : emitters) em.setSprite(new Sprite(new TextureRegion(new Texture(imagesDir.child(baseName(em.imagePath))))));
    }

    private static String baseName(String path) { return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1); }

    /**
     * Only each emitter's name, image path and section values are kept, as text; libGDX reads
     * every property into typed values.
     */
    private void read(com.badlogic.gdx.files.FileHandle file) {
        emitters.clear();
        String name = null, section = null, image = null;
        Map<String, String> values = new HashMap<>();
        for (String line : (file.readString() + "\n").split("\r?\n", -1)) {
            String t = line.trim();
            if (t.isEmpty()) {
                if (name != null && section != null) emitters.add(new ParticleEmitter(name, values, image == null ? "" : image));
                if (section != null) { name = null; section = null; image = null; values = new HashMap<>(); }
            } else if (name == null) {
                name = t;
            } else if (t.startsWith("- ") && t.endsWith("-")) {
                section = t.substring(2, t.length() - 1).trim();
            } else if (section != null && section.startsWith("Image Path")) {
                if (image == null) image = t;
            } else if (section != null && t.indexOf(':') > 0) {
                values.put(section + "." + t.substring(0, t.indexOf(':')).trim(), t.substring(t.indexOf(':') + 1).trim());
            }
        }
    }

    public void start() { for (ParticleEmitter em : emitters) em.start(); }

    /** draw(batch, delta): advances the emitters by delta seconds and lists them. */
    public void draw(SpriteBatch batch, float delta) {
        // Each emitter is advanced and then listed as one image; libGDX simulates and draws each
        // particle.
        for (ParticleEmitter em : emitters) { em.update(delta); em.draw(batch); }
    }

    public void setPosition(float x, float y) { for (ParticleEmitter em : emitters) em.setPosition(x, y); }

    public boolean isComplete() {
        for (ParticleEmitter em : emitters) if (!em.isComplete()) return false;
        return true;
    }

    public Array<ParticleEmitter> getEmitters() { return emitters; }

    /**
     * This body is empty; libGDX disposes the textures it loaded itself from an images folder.
     */
    public void dispose() { }
}
