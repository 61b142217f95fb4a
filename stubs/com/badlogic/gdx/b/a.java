// Stand-in for libGDX audio.Music (obfuscated name b.a).
package com.badlogic.gdx.b;

public interface a extends com.badlogic.gdx.utils.e {
    /** play() */
    void a();
    /** setLooping */
    void a(boolean looping);
    /** setVolume */
    void a(float volume);
    /** stop() */
    void b();
    /** pause() */
    void c();
    /** isPlaying() */
    boolean e();
}
