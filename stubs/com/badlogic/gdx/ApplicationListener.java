// Stand-in for libGDX ApplicationListener: the callbacks the Android backend stand-in drives.
package com.badlogic.gdx;

public interface ApplicationListener {
    /** create() */
    void create();
    void resize(int width, int height);
    /** render() */
    void render();
    /** pause() */
    void pause();
    /** resume() */
    void resume();
    void dispose();
}
