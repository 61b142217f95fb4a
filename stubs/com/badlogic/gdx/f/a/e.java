// Stand-in for libGDX scenes.scene2d.Group (obfuscated name e): ordered children, acted and drawn in order through the group's transform, hit from the top down.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.SnapshotArray;

public class e extends b_2 {
    /** The children; the backing array stays a b_2[] so callers may cast begin() to Actor[]. */
    private final SnapshotArray<b_2> children = new SnapshotArray<b_2>(true, 4) {
        { retype(); }
        @Override protected void modifying() { super.modifying(); retype(); }
        @Override protected void setCount(int n) { retype(); super.setCount(n); }
        @SuppressWarnings({ "rawtypes", "unchecked" })
        private void retype() {
            com.badlogic.gdx.utils.a_2 raw = this;
            Object[] cur = raw.items;
            if (!(cur instanceof b_2[])) { b_2[] typed = new b_2[cur.length]; System.arraycopy(cur, 0, typed, 0, cur.length); raw.items = typed; }
        }
    };
    private boolean transform = true;
    /** The batch's current local-to-stage transform (m00, m01, m10, m11, tx, ty) while the stage draws. */
    private static float[] world = { 1, 0, 0, 1, 0, 0 };

    public e() { }

    /** getChildren() */
    public SnapshotArray<b_2> B() { return children; }

    /** addActor: moves the actor here from any former parent, on top of the other children. */
    public void b(b_2 actor) {
        if (actor.i() != null) actor.i().c(actor);
        children.a(actor);
        actor.setParent(this);
    }

    /** removeActor */
    public boolean c(b_2 actor) {
        int at = children.indexOf(actor, true);
        if (at < 0) return false;
        children.b(at);
        actor.setParent(null);
        return true;
    }

    /** swapActor(first, second): the two children trade places in the drawing order. */
    public boolean a(b_2 first, b_2 second) {
        int i1 = children.indexOf(first, true), i2 = children.indexOf(second, true);
        if (i1 < 0 || i2 < 0) return false;
        children.set(i1, second);
        children.set(i2, first);
        return true;
    }

    /** findActor(name): the first child, or descendant, with that name. */
    public b_2 b(String name) {
        for (int k = 0; k < children.b; k++) if (name.equals(children.a(k).getName())) return children.a(k);
        for (int k = 0; k < children.b; k++) {
            b_2 child = children.a(k);
            if (child instanceof e) { b_2 found = ((e) child).b(name); if (found != null) return found; }
        }
        return null;
    }

    /** setTransform */
    public void b(boolean transform) { this.transform = transform; }

    /** clear(): children, actions and listeners */
    @Override public void g() {
        super.g();
        for (int k = 0; k < children.b; k++) children.a(k).setParent(null);
        children.c();
    }

    /** act: own actions, then each child's act. */
    @Override public void a(float delta) {
        super.a(delta);
        b_2[] items = children.e();
        for (int k = 0, n = children.b; k < n; k++) items[k].a(delta);
        children.f();
    }

    /** hit: the top visible child hit, else the group itself. */
    @Override public b_2 a(float x, float y, boolean touchable) {
        if (touchable && getTouchable() == com.badlogic.gdx.scenes.scene2d.Touchable.disabled) return null;
        Vector2 p = new Vector2();
        for (int k = children.b - 1; k >= 0; k--) {
            b_2 child = children.a(k);
            if (!child.k()) continue;
            b_2 hit = child.a(child.b(p.a(x, y)).x, p.y, touchable);
            if (hit != null) return hit;
        }
        return super.a(x, y, touchable);
    }

    /** draw: applies the group's position, origin, scale and rotation, then draws the children. */
    @Override public void a(g batch, float parentAlpha) {
        float[] saved = transform ? push(batch, localTransform()) : null;
        b(batch, parentAlpha);
        if (saved != null) setWorld(batch, saved);
    }

    /** drawChildren: visible children, in order, with the group's alpha (a group without transform only offsets them). */
    public void b(g batch, float parentAlpha) {
        float[] saved = transform ? null : push(batch, new float[] { 1, 0, 0, 1, l(), m() });
        float alpha = parentAlpha * v().s;
        b_2[] items = children.e();
        for (int k = 0, n = children.b; k < n; k++) if (items[k].k()) items[k].draw(batch, alpha);
        children.f();
        if (saved != null) setWorld(batch, saved);
    }

    private static float[] push(g batch, float[] l) {
        float[] p = world;
        setWorld(batch, new float[] { p[0] * l[0] + p[1] * l[2], p[0] * l[1] + p[1] * l[3], p[2] * l[0] + p[3] * l[2], p[2] * l[1] + p[3] * l[3],
                p[0] * l[4] + p[1] * l[5] + p[4], p[2] * l[4] + p[3] * l[5] + p[5] });
        return p;
    }

    /** Makes w the batch transform (the stage starts each draw with the identity). */
    public static void setWorld(g batch, float[] w) {
        world = w;
        float[] m = batch.h().val;
        m[0] = w[0]; m[4] = w[1]; m[1] = w[2]; m[5] = w[3]; m[12] = w[4]; m[13] = w[5];
    }

    /** The stage-coordinate bounding box (x, y, w, h) of a rectangle given in the batch's current coordinates. */
    public static float[] toStage(float x, float y, float w, float h) {
        float[] t = world;
        float x0 = Float.MAX_VALUE, y0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
        for (int k = 0; k < 4; k++) {
            float px = x + (k % 2) * w, py = y + (k / 2) * h, sx = t[0] * px + t[1] * py + t[4], sy = t[2] * px + t[3] * py + t[5];
            x0 = Math.min(x0, sx); y0 = Math.min(y0, sy); x1 = Math.max(x1, sx); y1 = Math.max(y1, sy);
        }
        return new float[] { x0, y0, x1 - x0, y1 - y0 };
    }
}
