// Stand-in for libGDX InputProcessor: screen coordinates in pixels, y down from the top.
package com.badlogic.gdx;

/**
 * Lacks mouseMoved and scrolled, which the libGDX interface also declares.
 */
public interface InputProcessor {
    boolean keyDown(int keycode);
    boolean keyUp(int keycode);
    boolean keyTyped(char character);
    boolean touchDown(int screenX, int screenY, int pointer, int button);
    boolean touchUp(int screenX, int screenY, int pointer, int button);
    boolean touchDragged(int screenX, int screenY, int pointer);
}
