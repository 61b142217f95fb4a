// Stand-in for libGDX audio.Music: keeps whether it plays and makes no sound.
package com.badlogic.gdx.audio;

public class Music implements com.badlogic.gdx.b.a {
    private boolean playing, disposed;

    public void a() { if (!disposed) playing = true; }
    /** setLooping and setVolume: nothing sounds, so there is nothing to change. */
    public void a(boolean looping) { }
    public void a(float volume) { }
    public void b() { playing = false; }
    public void c() { playing = false; }
    public boolean e() { return playing; }
    public void d() { playing = false; disposed = true; }

    public void setLooping(boolean looping) { a(looping); }
}
