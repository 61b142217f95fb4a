// Stand-in for libGDX ApplicationListener: the callbacks the Android backend stand-in drives.
package com.badlogic.gdx;

public interface ApplicationListener {
    void create();
    void resize(int width, int height);
    void render();
    void pause();
    void resume();
    void dispose();
}
