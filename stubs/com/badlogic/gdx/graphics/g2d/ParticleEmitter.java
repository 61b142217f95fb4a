// Stand-in for libGDX g2d.ParticleEmitter: one emitter of a .p file, timed by its delay, duration and particle life; no particles are simulated.
package com.badlogic.gdx.graphics.g2d;

import java.util.Map;
import java.util.Random;

public class ParticleEmitter {
    private static final Random random = new Random();

    public final String name;
    public final String imagePath;
    /** Milliseconds: delay range, duration range, longest particle life (with its offset). */
    private final float delayMin, delayMax, durationMin, durationMax, lifeMax, size;
    private Sprite sprite;
    private float x, y, elapsed, delay, duration;
    protected boolean flipX, flipY, continuous;

    /** An emitter from its name, its "Section.key" values and its image path. */
    ParticleEmitter(String name, Map<String, String> v, String imagePath) {
        this.name = name; this.imagePath = imagePath;
        boolean delayed = "true".equals(v.get("Delay.active"));
        delayMin = delayed ? num(v, "Delay.lowMin") : 0; delayMax = delayed ? num(v, "Delay.lowMax") : 0;
        durationMin = num(v, "Duration.lowMin"); durationMax = num(v, "Duration.lowMax");
        float offset = "true".equals(v.get("Life Offset.active")) ? Math.max(num(v, "Life Offset.highMin"), num(v, "Life Offset.highMax")) : 0;
        lifeMax = Math.max(num(v, "Life.highMin"), num(v, "Life.highMax")) + offset;
        size = Math.max(num(v, "Scale.highMin"), num(v, "Scale.highMax"));
        continuous = "true".equals(v.get("Options.continuous"));
        start();
    }

    public ParticleEmitter(ParticleEmitter e) {
        name = e.name; imagePath = e.imagePath; delayMin = e.delayMin; delayMax = e.delayMax; durationMin = e.durationMin;
        durationMax = e.durationMax; lifeMax = e.lifeMax; size = e.size; sprite = e.sprite;
        flipX = e.flipX; flipY = e.flipY; continuous = e.continuous;
        start();
    }

    private static float num(Map<String, String> v, String key) { String s = v.get(key); return s == null ? 0 : Float.parseFloat(s); }
    private static float between(float min, float max) { return min + (max - min) * random.nextFloat(); }

    void setSprite(Sprite s) { sprite = s; }

    public Sprite getSprite() { return sprite; }

    public void setFlipX(boolean flip) { flipX = flip; }
    public void setFlipY(boolean flip) { flipY = flip; }
    public void setContinuous(boolean loop) { continuous = loop; }

    public void start() { elapsed = 0; delay = between(delayMin, delayMax); duration = between(durationMin, durationMax); }
    public void setPosition(float px, float py) { x = px; y = py; }

    /** Done once the duration has run out and the last particle has lived its life (never, when continuous). */
    public boolean isComplete() { return !continuous && elapsed >= delay + duration + lifeMax; }

    public void update(float delta) {
        elapsed += delta * 1000;
        if (continuous && duration > 0) while (elapsed >= delay + duration) elapsed -= duration;
    }

    /** Lists the emitter's image, particle-sized, at the effect's position while particles are out. */
    public void draw(SpriteBatch batch) {
        if (elapsed < delay || isComplete()) return;
        float s = size > 0 ? size : sprite == null ? 0 : Math.max(sprite.width, sprite.height);
        // Lists one rectangle for the whole emitter; libGDX draws a sprite for each live particle.
        batch.add("particle:" + (sprite == null ? name : sprite.toString()), null, x - s / 2, y - s / 2, s, s);
    }
}
