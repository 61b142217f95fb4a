// Stand-in for libGDX audio.Sound: gives each play (or loop) an id until it is disposed; makes no sound.
package com.badlogic.gdx.audio;

public class Sound implements com.badlogic.gdx.utils.Disposable {
    private long nextId;
    private boolean disposed;

    /** Returns the new instance id, or -1 once disposed. */
    public long play(float volume) { return loop(volume); }
    public long loop(float volume) { return disposed ? -1 : ++nextId; }
    /** stop(), pause() and resume(): no instance sounds, so there is nothing to change. */
    public void stop() { }
    public void pause() { }
    public void resume() { }
    public void dispose() { disposed = true; }
}
