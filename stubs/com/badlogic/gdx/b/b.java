// Stand-in for libGDX audio.Sound (obfuscated name b.b).
package com.badlogic.gdx.b;

public interface b extends com.badlogic.gdx.utils.e {
    /** stop() all instances */
    void a();
    /** play(volume) -> instance id */
    long a(float volume);
    /** pause() all instances */
    void b();
    /** play(volume) -> instance id */
    long b(float volume);
    /** resume() all instances */
    void c();
}
