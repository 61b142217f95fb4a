// Stand-in for libGDX scenes.scene2d.utils.ClickListener (obfuscated name f.a.c.d): a click is a touch let go over the actor it went down on.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class d extends com.badlogic.gdx.f.a.g {
    private int pressedPointer = -1;
    private float downX, downY;
    private boolean over;

    public d() { }

    /** touchDown: takes the first pointer. */
    @Override public boolean a(f event, float x, float y, int pointer, int button) {
        if (pressedPointer != -1) return false;
        pressedPointer = pointer; downX = x; downY = y; over = true;
        return true;
    }

    @Override public void touchDragged(f event, float x, float y, int pointer) {
        if (pointer == pressedPointer) over = over(event.getListenerActor(), x, y);
    }

    /** touchUp: clicked when let go over the actor (or within a small square of the touch-down point). */
    @Override public void b(f event, float x, float y, int pointer, int button) {
        if (pointer != pressedPointer) return;
        pressedPointer = -1;
        if (over(event.getListenerActor(), x, y)) b(event, x, y);
        over = false;
    }

    /** clicked */
    public void b(f event, float x, float y) { }

    /** isPressed: down and still over the actor. */
    public boolean isPressed() { return pressedPointer != -1 && over; }

    private boolean over(Actor actor, float x, float y) {
        return actor.a(x, y, true) != null || Math.abs(x - downX) < 14 && Math.abs(y - downY) < 14;
    }
}
