// Stand-in for libGDX g2d.ParticleEffect (real name): the obfuscated d under its real name.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Array;

public class ParticleEffect extends d {
    public ParticleEffect() { }

    /** getEmitters() */
    public Array<ParticleEmitter> c() { return emitters; }
}
