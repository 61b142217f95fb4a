// Stand-in for libGDX scenes.scene2d.utils.ActorGestureListener: touch down, pan (drag past a small square), fling (let go while moving) and touch up.
package com.badlogic.gdx.scenes.scene2d.utils;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.math.Vector2;

public class ActorGestureListener implements com.badlogic.gdx.scenes.scene2d.EventListener {
    private int pointer = -1;
    private boolean panning;
    private float startX, startY, lastX, lastY, velocityX, velocityY;
    private long lastTime;

    public ActorGestureListener() { }

    public boolean handle(Event event) {
        if (!(event instanceof InputEvent)) return false;
        InputEvent e = (InputEvent) event;
        Vector2 p = e.toCoordinates(e.getListenerActor());
        float sx = e.getStageX(), sy = e.getStageY();
        long now = android.os.SystemClock.uptimeMillis() * 1000000L; // the frame clock the backend runs on
        switch (e.getType()) {
            case touchDown:
                // A second pointer is refused without a touchDown call; libGDX's listener reports
                // each pointer's touchDown and uses two pointers for zoom and pinch.
                if (pointer != -1) return false;
                pointer = e.getPointer(); panning = false;
                startX = lastX = sx; startY = lastY = sy; velocityX = velocityY = 0; lastTime = now;
                touchDown(e, p.x, p.y, e.getPointer(), e.getButton());
                return true;
            case touchDragged:
                if (e.getPointer() != pointer) return false;
                if (!panning && Math.abs(sx - startX) < 20 && Math.abs(sy - startY) < 20) return true;
                panning = true;
                float dt = Math.max((now - lastTime) / 1e9f, 0.001f);
                velocityX = (sx - lastX) / dt; velocityY = (sy - lastY) / dt;
                pan(e, p.x, p.y, sx - lastX, sy - lastY);
                lastX = sx; lastY = sy; lastTime = now;
                return true;
            case touchUp:
                if (e.getPointer() != pointer) return false;
                pointer = -1;
                if (panning && (now - lastTime) / 1e9f < 0.15f) fling(e, velocityX, velocityY, e.getButton());
                touchUp(e, p.x, p.y, e.getPointer(), e.getButton());
                return true;
            default:
                return false;
        }
    }

    /** pan(event, x, y, deltaX, deltaY); deltas in stage units */
    public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) { }
    /** fling(event, velocityX, velocityY, button): let go within 0.15 s of the last pan step */
    public void fling(InputEvent event, float velocityX, float velocityY, int button) { }
    /**
     * This stub has no tap or longPress callbacks, which libGDX's listener provides.
     */
    public void touchDown(InputEvent event, float x, float y, int pointer, int button) { }
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) { }
}
