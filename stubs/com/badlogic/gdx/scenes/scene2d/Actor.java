// Stand-in for libGDX scenes.scene2d.Actor: a scene node with bounds, origin, scale, rotation, colour, actions and listeners; real names delegate to the obfuscated ones.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.d;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.math.Vector2;

public class Actor {
    private e parent;
    private String name;
    private float x, y, width, height, originX, originY, scaleX = 1, scaleY = 1, rotation;
    private final com.badlogic.gdx.graphics.b color = new com.badlogic.gdx.graphics.b(1, 1, 1, 1);
    private boolean visible = true;
    private Touchable touchable = Touchable.enabled;
    private final com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.a_2> actions = new com.badlogic.gdx.utils.a_2<>(0);
    private final com.badlogic.gdx.utils.a_2<d> listeners = new com.badlogic.gdx.utils.a_2<>(0);
    /** Open clips: the rectangle in stage coordinates and the draw list that was current before it. */
    private static final java.util.ArrayList<Object[]> clips = new java.util.ArrayList<>();

    public Actor() { }

    /** remove(): takes this actor out of its parent. */
    public boolean a() { return parent != null && parent.c((b_2) this); }
    /** getActions() */
    public com.badlogic.gdx.utils.a_2<com.badlogic.gdx.f.a.a_2> c() { return actions; }
    /** clearActions() */
    public void e() {
        while (actions.b > 0) actions.b(actions.b - 1).setActor(null);
    }
    /** clearListeners() */
    public void f() { listeners.c(); }
    /** clear(): actions and listeners */
    public void g() { e(); f(); }
    /** getParent() */
    public e i() { return parent; }
    public void setParent(e parent) { this.parent = parent; }
    /** isVisible() */
    public boolean k() { return visible; }
    public float l() { return x; }
    public float m() { return y; }
    public float n() { return width; }
    public float o() { return height; }
    public float q() { return originX; }
    public float r() { return originY; }
    public float s() { return scaleX; }
    public float t() { return scaleY; }
    public float u() { return rotation; }
    /** getColor(): the actor's own colour, changed in place by colour and alpha actions. */
    public com.badlogic.gdx.graphics.b v() { return color; }

    /** act(delta): runs the actions; a finished one is taken off (and goes back to its pool). */
    public void a(float delta) {
        for (int k = 0; k < actions.b; k++) {
            com.badlogic.gdx.f.a.a_2 action = actions.a(k);
            if (action.act(delta)) {
                int at = actions.indexOf(action, true);
                if (at >= 0) {
                    actions.b(at);
                    action.setActor(null);
                    if (at <= k) k--;
                }
            }
        }
    }

    /** setX, setY, setWidth, setHeight, setScaleY, setScale */
    public void b(float x) { this.x = x; }
    public void c(float y) { this.y = y; }
    public void d(float w) { width = w; }
    public void e(float h) { height = h; }
    public void g(float sy) { scaleY = sy; }
    public void h(float s) { scaleX = scaleY = s; }
    /** setPosition */
    public void a(float x, float y) { this.x = x; this.y = y; }
    /** moveBy */
    public void b(float dx, float dy) { x += dx; y += dy; }
    /** setSize */
    public void c(float w, float h) { width = w; height = h; }
    /** setOrigin */
    public void e(float ox, float oy) { originX = ox; originY = oy; }
    /** setScale(x, y) */
    public void f(float sx, float sy) { scaleX = sx; scaleY = sy; }
    /** setBounds */
    public void a(float x, float y, float w, float h) { this.x = x; this.y = y; width = w; height = h; }
    /** setColor(r, g, b, a) */
    public void b(float r, float g, float b, float a) { color.set(r, g, b, a); }
    /** setColor(Color) */
    public void a(com.badlogic.gdx.graphics.b c) { color.set(c); }
    /** setVisible */
    public void a(boolean v) { visible = v; }
    /** setName */
    public void a(String n) { name = n; }
    public String getName() { return name; }
    /** setTouchable (obfuscated enum) */
    public void a(com.badlogic.gdx.f.a.i t) { touchable = Touchable.values()[t.ordinal()]; }
    public Touchable getTouchable() { return touchable; }

    /** addAction */
    public void a(com.badlogic.gdx.f.a.a_2 action) { action.setActor(this); actions.a(action); }
    /** removeAction */
    public void b(com.badlogic.gdx.f.a.a_2 action) { if (actions.c(action, true)) action.setActor(null); }
    /** addListener */
    public boolean a(d listener) {
        if (listeners.a(listener, true)) return false;
        listeners.a(listener);
        return true;
    }
    public com.badlogic.gdx.utils.a_2<d> getListeners() { return listeners; }

    /** hit(x, y, touchable): this actor when the local point is inside its bounds. */
    public b_2 a(float x, float y, boolean touchable) {
        if (touchable && this.touchable != Touchable.enabled) return null;
        return x >= 0 && x < n() && y >= 0 && y < o() ? (b_2) this : null;
    }

    /** draw(batch, parentAlpha) under the obfuscated name; the plain actor draws nothing. */
    public void a(g batch, float parentAlpha) { }
    public void draw(g batch, float parentAlpha) { a(batch, parentAlpha); }

    /** parentToLocalCoordinates: undoes position, rotation and scale about the origin. */
    public Vector2 b(Vector2 p) {
        float ox = q(), oy = r(), px = p.x - l() - ox, py = p.y - m() - oy, rot = u();
        if (rot != 0) {
            float c = (float) Math.cos(Math.toRadians(rot)), s = (float) Math.sin(Math.toRadians(rot)), tx = px;
            px = c * tx + s * py;
            py = -s * tx + c * py;
        }
        p.x = px / s() + ox;
        p.y = py / t() + oy;
        return p;
    }

    /** stageToLocalCoordinates */
    public Vector2 stageToLocalCoordinates(Vector2 p) {
        if (parent != null) parent.stageToLocalCoordinates(p);
        return b(p);
    }

    /** localToParent as an affine transform (m00, m01, m10, m11, tx, ty). */
    public float[] localTransform() {
        float c = 1, s = 0, sx = s(), sy = t(), ox = q(), oy = r();
        if (u() != 0) { c = (float) Math.cos(Math.toRadians(u())); s = (float) Math.sin(Math.toRadians(u())); }
        float a = c * sx, b = -s * sy, cc = s * sx, dd = c * sy;
        return new float[] { a, b, cc, dd, l() + ox - (a * ox + b * oy), m() + oy - (cc * ox + dd * oy) };
    }

    /** clipBegin(x, y, w, h): until clipEnd, draws outside the rectangle (in the batch's current coordinates) leave the draw list. */
    public boolean c(float x, float y, float w, float h) {
        if (w < 1 || h < 1) return false;
        clips.add(new Object[] { e.toStage(x, y, w, h), SpriteBatch.target });
        SpriteBatch.target = new java.util.ArrayList<>();
        return true;
    }
    /** clipEnd() */
    @SuppressWarnings("unchecked")
    public void x() {
        if (clips.isEmpty()) return;
        Object[] top = clips.remove(clips.size() - 1);
        float[] c = (float[]) top[0];
        java.util.List<SpriteBatch.Draw> drawn = SpriteBatch.target;
        SpriteBatch.target = (java.util.List<SpriteBatch.Draw>) top[1];
        for (SpriteBatch.Draw d : drawn) {
            if (d.x >= c[0] + c[2] || d.x + d.width <= c[0] || d.y >= c[1] + c[3] || d.y + d.height <= c[1]) continue;
            if (SpriteBatch.target != null) SpriteBatch.target.add(d); else SpriteBatch.record(d);
        }
    }

    public void addAction(com.badlogic.gdx.f.a.a_2 action) { a(action); }
    public float getX() { return l(); }
    public float getY() { return m(); }
    public float getWidth() { return n(); }
    public float getHeight() { return o(); }
    public float getOriginX() { return q(); }
    public float getOriginY() { return r(); }
    public float getScaleX() { return s(); }
    public float getScaleY() { return t(); }
    public float getRotation() { return u(); }
    public void setX(float x) { b(x); }
    public void setY(float y) { c(y); }
    public void setPosition(float x, float y) { a(x, y); }
    public void moveBy(float x, float y) { b(x, y); }
    public void setSize(float w, float h) { c(w, h); }
    public void setOrigin(float x, float y) { e(x, y); }
    public void setRotation(float r) { rotation = r; }
    public void setScale(float sx, float sy) { f(sx, sy); }
    public void setScaleX(float s) { f(s, t()); }
    public void setScaleY(float s) { g(s); }
    public void setVisible(boolean v) { a(v); }
    public void setTouchable(Touchable t) { touchable = t; }
    /** Not a libGDX Actor member: the pool reset that Entity.reset() chains to (SimpleAnimation's Poolable b()). */
    public void reset() { if (this instanceof com.badlogic.gdx.utils.t.a) ((com.badlogic.gdx.utils.t.a) this).b(); }
}
