// Stand-in for libGDX scenes.scene2d.utils.ActorGestureListener (obfuscated name f.a.c.a): touch down, pan (drag past a small square), fling (let go while moving) and touch up.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.f.a.c_2;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.math.Vector2;

public class a implements com.badlogic.gdx.f.a.d {
    private int pointer = -1;
    private boolean panning;
    private float startX, startY, lastX, lastY, velocityX, velocityY;
    private long lastTime;

    public a() { }

    public boolean handle(c_2 event) {
        if (!(event instanceof f)) return false;
        f e = (f) event;
        Vector2 p = e.toCoordinates(e.getListenerActor());
        float sx = e.getStageX(), sy = e.getStageY();
        long now = android.os.SystemClock.uptimeMillis() * 1000000L; // the frame clock the backend runs on
        switch (e.getType()) {
            case touchDown:
                if (pointer != -1) return false;
                pointer = e.getPointer(); panning = false;
                startX = lastX = sx; startY = lastY = sy; velocityX = velocityY = 0; lastTime = now;
                a(e, p.x, p.y, e.getPointer(), e.getButton());
                return true;
            case touchDragged:
                if (e.getPointer() != pointer) return false;
                if (!panning && Math.abs(sx - startX) < 20 && Math.abs(sy - startY) < 20) return true;
                panning = true;
                float dt = Math.max((now - lastTime) / 1e9f, 0.001f);
                velocityX = (sx - lastX) / dt; velocityY = (sy - lastY) / dt;
                a(e, p.x, p.y, sx - lastX, sy - lastY);
                lastX = sx; lastY = sy; lastTime = now;
                return true;
            case touchUp:
                if (e.getPointer() != pointer) return false;
                pointer = -1;
                if (panning && (now - lastTime) / 1e9f < 0.15f) a(e, velocityX, velocityY, e.getButton());
                b(e, p.x, p.y, e.getPointer(), e.getButton());
                return true;
            default:
                return false;
        }
    }

    /** pan(event, x, y, deltaX, deltaY); deltas in stage units */
    public void a(f event, float x, float y, float deltaX, float deltaY) { }
    /** fling(event, velocityX, velocityY, button): let go within 0.15 s of the last pan step */
    public void a(f event, float velocityX, float velocityY, int button) { }
    /** touchDown */
    public void a(f event, float x, float y, int pointer, int button) { }
    /** touchUp */
    public void b(f event, float x, float y, int pointer, int button) { }
}
