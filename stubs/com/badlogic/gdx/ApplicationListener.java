// Stand-in for libGDX ApplicationListener: create is onShow(), render b(), pause c(), resume d(), as the game names them.
package com.badlogic.gdx;

public interface ApplicationListener {
    /** create() */
    void onShow();
    void resize(int width, int height);
    /** render() */
    void b();
    /** pause() */
    void c();
    /** resume() */
    void d();
    void dispose();
}
