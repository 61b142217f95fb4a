// Stand-in for libGDX audio.Music: keeps its state (playing, looping, volume) and makes no sound.
package com.badlogic.gdx.audio;

public class Music implements com.badlogic.gdx.b.a {
    public final com.badlogic.gdx.c.a file;
    private boolean playing, looping, disposed;
    private float volume = 1;

    public Music(com.badlogic.gdx.c.a file) { this.file = file; }

    public void a() { if (!disposed) playing = true; }
    public void a(boolean looping) { this.looping = looping; }
    public void a(float volume) { this.volume = volume; }
    public void b() { playing = false; }
    public void c() { playing = false; }
    public boolean e() { return playing; }
    public void d() { playing = false; disposed = true; }

    public void play() { a(); }
    public void stop() { b(); }
    public void pause() { c(); }
    public boolean isPlaying() { return e(); }
    public void setLooping(boolean looping) { a(looping); }
    public boolean isLooping() { return looping; }
    public void setVolume(float volume) { a(volume); }
    public float getVolume() { return volume; }
    public void dispose() { d(); }

    public String toString() { return "Music(" + file + ")"; }
}
