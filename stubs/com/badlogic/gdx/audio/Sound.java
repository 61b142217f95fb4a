// Stand-in for libGDX audio.Sound: counts its plays and keeps their volumes and pause state; makes no sound.
package com.badlogic.gdx.audio;

public class Sound implements com.badlogic.gdx.b.b {
    public final com.badlogic.gdx.c.a file;
    /** Instances started and not stopped: id -> volume. */
    private final java.util.LinkedHashMap<Long, Float> playing = new java.util.LinkedHashMap<>();
    private long nextId;
    private int plays;
    private boolean paused, disposed;

    public Sound(com.badlogic.gdx.c.a file) { this.file = file; }

    public long a(float volume) { return play(volume); }
    public long b(float volume) { return play(volume); }
    public long play(float volume) { if (disposed) return -1; plays++; playing.put(++nextId, volume); return nextId; }
    public void a() { playing.clear(); }
    public void b() { paused = true; }
    public void c() { paused = false; }
    public void d() { playing.clear(); disposed = true; }

    public void stop() { a(); }
    public void pause() { b(); }
    public void resume() { c(); }
    public void dispose() { d(); }
    public boolean isPaused() { return paused; }
    public int getPlayCount() { return plays; }
    public boolean isPlaying(long id) { return playing.containsKey(id) && !paused; }
    public float getVolume(long id) { Float v = playing.get(id); return v == null ? 0 : v; }

    public String toString() { return "Sound(" + file + ")"; }
}
