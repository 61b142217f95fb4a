// Stand-in for libGDX scenes.scene2d.Stage (obfuscated name h): a root group seen through a camera; acts and draws the tree and turns screen touches into listener events.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import java.util.ArrayList;

public class h implements InputProcessor {
    private float height;
    private final g batch;
    private final com.badlogic.gdx.graphics.i camera = new com.badlogic.gdx.graphics.i();
    private final e root = new e();
    /** Listeners that took a touch down, with the actor they sit on and the pointer. */
    private final ArrayList<Object[]> touchFocus = new ArrayList<>();
    private final b_2[] overActors = new b_2[20];

    public h(float width, float height, boolean keepAspectRatio, g batch) {
        this.batch = batch;
        a(width, height);
    }

    /** setViewport(width, height): the camera shows width x height stage units centred on the stage, stretched over the screen. */
    public void a(float width, float height) {
        this.height = height;
        camera.j = width;
        camera.k = height;
        camera.x = width / 2;
        camera.y = height / 2;
    }

    /** getHeight() */
    public float g() { return height; }
    /** getCamera() */
    public com.badlogic.gdx.graphics.a h() { return camera; }
    /** getRoot() */
    public e i() { return root; }
    /** addActor */
    public void a(b_2 actor) { root.b(actor); }

    /** act(delta) */
    public void a(float delta) { root.a(delta); }

    /** draw(): the tree through the batch, in stage coordinates. */
    public void a() {
        e.setWorld(batch, new float[] { 1, 0, 0, 1, 0, 0 });
        batch.b();
        if (root.k()) root.draw(batch, 1);
        batch.c();
    }

    /** Stage coordinates of a screen point (pixels, y down from the top). */
    public Vector2 screenToStageCoordinates(Vector2 p) {
        camera.unproject(p, com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight());
        return p;
    }

    /** hit(stageX, stageY, touchable) */
    public b_2 hit(float x, float y, boolean touchable) {
        Vector2 p = root.b(new Vector2(x, y));
        return root.a(p.x, p.y, touchable);
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector2 p = screenToStageCoordinates(new Vector2(screenX, screenY));
        enterAndExit(p, pointer);
        b_2 target = hit(p.x, p.y, true);
        if (target == null) return false;
        f event = new f(f.Type.touchDown, p.x, p.y, pointer, button, null);
        for (Actor a = target; a != null; a = a.i()) {
            event.setListenerActor(a);
            for (d listener : a.getListeners().a(d.class)) {
                if (listener.handle(event)) {
                    event.handle();
                    touchFocus.add(new Object[] { listener, a, pointer, button });
                }
            }
        }
        return event.isHandled();
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        Vector2 p = screenToStageCoordinates(new Vector2(screenX, screenY));
        enterAndExit(p, pointer);
        return toFocus(f.Type.touchDragged, p, pointer, 0, false);
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Vector2 p = screenToStageCoordinates(new Vector2(screenX, screenY));
        boolean handled = toFocus(f.Type.touchUp, p, pointer, button, true);
        if (pointer < overActors.length && overActors[pointer] != null) {
            fire(new f(f.Type.exit, p.x, p.y, pointer, button, null), overActors[pointer]);
            overActors[pointer] = null;
        }
        return handled;
    }

    /** Sends a drag or up to the listeners that took this pointer's touch down. */
    private boolean toFocus(f.Type type, Vector2 p, int pointer, int button, boolean release) {
        boolean handled = false;
        for (Object[] focus : new ArrayList<>(touchFocus)) {
            if ((Integer) focus[2] != pointer) continue;
            if (release) touchFocus.remove(focus);
            f event = new f(type, p.x, p.y, pointer, release ? (Integer) focus[3] : button, null);
            event.setListenerActor((Actor) focus[1]);
            if (((d) focus[0]).handle(event)) handled = true;
        }
        return handled;
    }

    /** Tells the actors a pointer left or came over (for enter and exit). */
    private void enterAndExit(Vector2 p, int pointer) {
        if (pointer >= overActors.length) return;
        b_2 over = hit(p.x, p.y, true), last = overActors[pointer];
        if (over == last) return;
        if (last != null) fire(new f(f.Type.exit, p.x, p.y, pointer, 0, over), last);
        if (over != null) fire(new f(f.Type.enter, p.x, p.y, pointer, 0, last), over);
        overActors[pointer] = over;
    }

    /** Delivers an event to the target's listeners, then to each ancestor's. */
    private void fire(f event, b_2 target) {
        for (Actor a = target; a != null; a = a.i()) {
            event.setListenerActor(a);
            for (d listener : a.getListeners().a(d.class)) if (listener.handle(event)) event.handle();
        }
    }

    public boolean keyDown(int keycode) { return false; }
    public boolean keyUp(int keycode) { return false; }
    public boolean keyTyped(char character) { return false; }
}
