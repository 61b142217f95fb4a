// Stand-in for libGDX g2d.ParticleEmitter (obfuscated name e): the flags the game sets on an emitter.
package com.badlogic.gdx.graphics.g2d;

public class e {
    protected boolean flipX, flipY, continuous;

    /** flip on y (the game's setFlipY) */
    public void a(boolean flip) { flipY = flip; }
    /** setContinuous */
    public void b(boolean loop) { continuous = loop; }
    /** flip on x (the game's setFlipX) */
    public void c(boolean flip) { flipX = flip; }
}
