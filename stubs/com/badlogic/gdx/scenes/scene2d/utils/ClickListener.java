// Stand-in for libGDX scenes.scene2d.utils.ClickListener: a click is a touch let go over the actor it went down on.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ClickListener extends com.badlogic.gdx.scenes.scene2d.InputListener {
    private int pressedPointer = -1;
    private float downX, downY;
    private boolean over;

    public ClickListener() { }

    /** touchDown: takes the first pointer. */
    @Override public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        // Any button is taken here; libGDX's ClickListener takes only the left one by default.
        if (pressedPointer != -1) return false;
        pressedPointer = pointer; downX = x; downY = y; over = true;
        return true;
    }

    @Override public void touchDragged(InputEvent event, float x, float y, int pointer) {
        if (pointer == pressedPointer) over = over(event.getListenerActor(), x, y);
    }

    /** touchUp: clicked when let go over the actor (or within a small square of the touch-down point). */
    @Override public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        if (pointer != pressedPointer) return;
        pressedPointer = -1;
        if (over(event.getListenerActor(), x, y)) clicked(event, x, y);
        over = false;
    }

    public void clicked(InputEvent event, float x, float y) { }

    /** isPressed: down and still over the actor. */
    public boolean isPressed() { return pressedPointer != -1 && over; }

    private boolean over(Actor actor, float x, float y) {
        return actor.hit(x, y, true) != null || Math.abs(x - downX) < 14 && Math.abs(y - downY) < 14;
    }
}
