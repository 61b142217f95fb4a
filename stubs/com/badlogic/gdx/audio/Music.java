// Stand-in for libGDX audio.Music: keeps whether it plays and makes no sound.
package com.badlogic.gdx.audio;

public class Music implements com.badlogic.gdx.utils.Disposable {
    private boolean playing, disposed;

    public void play() { if (!disposed) playing = true; }
    /** setLooping and setVolume: nothing sounds, so there is nothing to change. */
    public void setLooping(boolean looping) { }
    public void setVolume(float volume) { }
    public void stop() { playing = false; }
    public void pause() { playing = false; }
    public boolean isPlaying() { return playing; }
    public void dispose() { playing = false; disposed = true; }
}
