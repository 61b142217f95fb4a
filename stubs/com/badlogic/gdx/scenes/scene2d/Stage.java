// Stand-in for libGDX scenes.scene2d.Stage: a root group seen through a camera; acts and draws the tree and turns screen touches into listener events.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import java.util.ArrayList;

public class Stage implements InputProcessor {
    private float height;
    private final SpriteBatch batch;
    private final com.badlogic.gdx.graphics.OrthographicCamera camera = new com.badlogic.gdx.graphics.OrthographicCamera();
    private final Group root = new Group();
    /** Listeners that took a touch down, with the actor they sit on and the pointer. */
    private final ArrayList<Object[]> touchFocus = new ArrayList<>();
    private final Actor[] overActors = new Actor[20];

    /**
     * keepAspectRatio is ignored, unlike libGDX, which resizes the viewport to the screen's aspect
     * when it is true.
     */
    public Stage(float width, float height, boolean keepAspectRatio, SpriteBatch batch) {
        this.batch = batch;
        setViewport(width, height);
    }

    /** setViewport(width, height): the camera shows width x height stage units centred on the stage, stretched over the screen. */
    public void setViewport(float width, float height) {
        this.height = height;
        camera.viewportWidth = width;
        camera.viewportHeight = height;
        camera.x = width / 2;
        camera.y = height / 2;
    }

    public float getHeight() { return height; }
    public com.badlogic.gdx.graphics.Camera getCamera() { return camera; }
    public Group getRoot() { return root; }
    public void addActor(Actor actor) { root.addActor(actor); }

    public void act(float delta) { root.act(delta); }

    /** draw(): the tree through the batch, in stage coordinates. */
    public void draw() {
        Group.setWorld(batch, new float[] { 1, 0, 0, 1, 0, 0 });
        batch.begin();
        if (root.isVisible()) root.draw(batch, 1);
        batch.end();
    }

    /** Stage coordinates of a screen point (pixels, y down from the top). */
    public Vector2 screenToStageCoordinates(Vector2 p) {
        camera.unproject(p, com.badlogic.gdx.Gdx.graphics.getWidth(), com.badlogic.gdx.Gdx.graphics.getHeight());
        return p;
    }

    public Actor hit(float x, float y, boolean touchable) {
        Vector2 p = root.parentToLocalCoordinates(new Vector2(x, y));
        return root.hit(p.x, p.y, touchable);
    }

    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector2 p = screenToStageCoordinates(new Vector2(screenX, screenY));
        // Enter and exit are worked out only on touch down and drag, unlike libGDX, which checks
        // them on every act.
        enterAndExit(p, pointer);
        Actor target = hit(p.x, p.y, true);
        if (target == null) return false;
        InputEvent event = new InputEvent(InputEvent.Type.touchDown, p.x, p.y, pointer, button, null);
        for (Actor a = target; a != null; a = a.getParent()) {
            event.setListenerActor(a);
            for (EventListener listener : a.getListeners().toArray(EventListener.class)) {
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
        return toFocus(InputEvent.Type.touchDragged, p, pointer, 0, false);
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Vector2 p = screenToStageCoordinates(new Vector2(screenX, screenY));
        boolean handled = toFocus(InputEvent.Type.touchUp, p, pointer, button, true);
        if (pointer < overActors.length && overActors[pointer] != null) {
            fire(new InputEvent(InputEvent.Type.exit, p.x, p.y, pointer, button, null), overActors[pointer]);
            overActors[pointer] = null;
        }
        return handled;
    }

    /** Sends a drag or up to the listeners that took this pointer's touch down. */
    private boolean toFocus(InputEvent.Type type, Vector2 p, int pointer, int button, boolean release) {
        boolean handled = false;
        for (Object[] focus : new ArrayList<>(touchFocus)) {
            // The up's button is not matched, so every focus on this pointer ends, unlike libGDX,
            // which ends only those taken with the same button.
            if ((Integer) focus[2] != pointer) continue;
            if (release) touchFocus.remove(focus);
            InputEvent event = new InputEvent(type, p.x, p.y, pointer, release ? (Integer) focus[3] : button, null);
            event.setListenerActor((Actor) focus[1]);
            if (((EventListener) focus[0]).handle(event)) handled = true;
        }
        return handled;
    }

    /** Tells the actors a pointer left or came over (for enter and exit). */
    private void enterAndExit(Vector2 p, int pointer) {
        if (pointer >= overActors.length) return;
        Actor over = hit(p.x, p.y, true), last = overActors[pointer];
        if (over == last) return;
        if (last != null) fire(new InputEvent(InputEvent.Type.exit, p.x, p.y, pointer, 0, over), last);
        if (over != null) fire(new InputEvent(InputEvent.Type.enter, p.x, p.y, pointer, 0, last), over);
        overActors[pointer] = over;
    }

    /** Delivers an event to the target's listeners, then to each ancestor's. */
    private void fire(InputEvent event, Actor target) {
        for (Actor a = target; a != null; a = a.getParent()) {
            event.setListenerActor(a);
            for (EventListener listener : a.getListeners().toArray(EventListener.class)) if (listener.handle(event)) event.handle();
        }
    }

    public boolean keyDown(int keycode) { return false; }
    public boolean keyUp(int keycode) { return false; }
    public boolean keyTyped(char character) { return false; }
}
