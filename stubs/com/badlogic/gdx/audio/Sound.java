// Stand-in for libGDX audio.Sound: gives each play an id until it is disposed; makes no sound.
package com.badlogic.gdx.audio;

public class Sound implements com.badlogic.gdx.b.b {
    private long nextId;
    private boolean disposed;

    public long a(float volume) { return b(volume); }
    public long b(float volume) { return disposed ? -1 : ++nextId; }
    /** stop(), pause() and resume(): no instance sounds, so there is nothing to change. */
    public void a() { }
    public void b() { }
    public void c() { }
    public void d() { disposed = true; }
}
