// Stand-in for libGDX scenes.scene2d.InputListener: splits touch events into down, up, drag, enter and exit in the listener actor's coordinates.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.math.Vector2;

public class InputListener implements EventListener {
    public boolean handle(Event event) {
        if (!(event instanceof InputEvent)) return false;
        InputEvent e = (InputEvent) event;
        Vector2 p = e.toCoordinates(e.getListenerActor());
        switch (e.getType()) {
            case touchDown: return touchDown(e, p.x, p.y, e.getPointer(), e.getButton());
            case touchUp: touchUp(e, p.x, p.y, e.getPointer(), e.getButton()); return true;
            case touchDragged: touchDragged(e, p.x, p.y, e.getPointer()); return true;
            case enter: enter(e, p.x, p.y, e.getPointer(), e.getRelatedActor()); return false;
            default: exit(e, p.x, p.y, e.getPointer(), e.getRelatedActor()); return false;
        }
    }

    /** touchDown: true asks for the drags and the up of this touch. */
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) { return false; }
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) { }
    public void touchDragged(InputEvent event, float x, float y, int pointer) { }
    public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) { }
    public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) { }
}
