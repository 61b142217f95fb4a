// Stand-in for libGDX scenes.scene2d.InputListener (obfuscated name g): splits touch events into down, up, drag, enter and exit in the listener actor's coordinates.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.math.Vector2;

public class g implements d {
    public boolean handle(c_2 event) {
        if (!(event instanceof f)) return false;
        f e = (f) event;
        Vector2 p = e.toCoordinates(e.getListenerActor());
        switch (e.getType()) {
            case touchDown: return a(e, p.x, p.y, e.getPointer(), e.getButton());
            case touchUp: b(e, p.x, p.y, e.getPointer(), e.getButton()); return true;
            case touchDragged: touchDragged(e, p.x, p.y, e.getPointer()); return true;
            case enter: enter(e, p.x, p.y, e.getPointer(), e.getRelatedActor()); return false;
            default: exit(e, p.x, p.y, e.getPointer(), e.getRelatedActor()); return false;
        }
    }

    /** touchDown: true asks for the drags and the up of this touch. */
    public boolean a(f event, float x, float y, int pointer, int button) { return false; }
    /** touchUp */
    public void b(f event, float x, float y, int pointer, int button) { }
    public void touchDragged(f event, float x, float y, int pointer) { }
    public void enter(f event, float x, float y, int pointer, b_2 fromActor) { }
    public void exit(f event, float x, float y, int pointer, b_2 toActor) { }
}
