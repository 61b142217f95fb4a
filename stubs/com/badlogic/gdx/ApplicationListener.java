// Stand-in for libGDX ApplicationListener: create is onShow(), as the game names it.
package com.badlogic.gdx;

public interface ApplicationListener {
    /** create() */
    void onShow();
    void resize(int width, int height);
    /** render() */
    void render();
    /** pause() */
    void pause();
    /** resume() */
    void resume();
    void dispose();
}
