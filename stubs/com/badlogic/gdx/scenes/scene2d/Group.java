// Stand-in for libGDX scenes.scene2d.Group: ordered children, acted and drawn in order through the group's transform, hit from the top down.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.SnapshotArray;

public class Group extends Actor {
    /** The children; the backing array stays an Actor[] so callers may cast begin() to Actor[]. */
    private final SnapshotArray<Actor> children = new SnapshotArray<Actor>(true, 4) {
        { retype(); }
        @Override protected void modifying() { super.modifying(); retype(); }
        @Override protected void setCount(int n) { retype(); super.setCount(n); }
        @SuppressWarnings({ "rawtypes", "unchecked" })
        private void retype() {
            com.badlogic.gdx.utils.Array raw = this;
            Object[] cur = raw.items;
            if (!(cur instanceof Actor[])) { Actor[] typed = new Actor[cur.length]; System.arraycopy(cur, 0, typed, 0, cur.length); raw.items = typed; }
        }
    };
    private boolean transform = true;
    /** The batch's current local-to-stage transform (m00, m01, m10, m11, tx, ty) while the stage draws. */
    private static float[] world = { 1, 0, 0, 1, 0, 0 };

    public Group() { }

    public SnapshotArray<Actor> getChildren() { return children; }

    /** addActor: moves the actor here from any former parent, on top of the other children. */
    public void addActor(Actor actor) {
        if (actor.getParent() != null) actor.getParent().removeActor(actor);
        children.add(actor);
        actor.setParent(this);
    }

    public boolean removeActor(Actor actor) {
        int at = children.indexOf(actor, true);
        if (at < 0) return false;
        children.removeIndex(at);
        actor.setParent(null);
        return true;
    }

    /** swapActor(first, second): the two children trade places in the drawing order. */
    public boolean swapActor(Actor first, Actor second) {
        int i1 = children.indexOf(first, true), i2 = children.indexOf(second, true);
        if (i1 < 0 || i2 < 0) return false;
        children.set(i1, second);
        children.set(i2, first);
        return true;
    }

    /** findActor(name): the first child, or descendant, with that name. */
    public Actor findActor(String name) {
        for (int k = 0; k < children.size; k++) if (name.equals(children.get(k).getName())) return children.get(k);
        for (int k = 0; k < children.size; k++) {
            Actor child = children.get(k);
            if (child instanceof Group) { Actor found = ((Group) child).findActor(name); if (found != null) return found; }
        }
        return null;
    }

    public void setTransform(boolean transform) { this.transform = transform; }

    /** clear(): children, actions and listeners */
    @Override public void clear() {
        super.clear();
        for (int k = 0; k < children.size; k++) children.get(k).setParent(null);
        children.clear();
    }

    /** act: own actions, then each child's act. */
    @Override public void act(float delta) {
        super.act(delta);
        Actor[] items = children.begin();
        for (int k = 0, n = children.size; k < n; k++) items[k].act(delta);
        children.end();
    }

    /** hit: the top visible child hit, else the group itself. */
    @Override public Actor hit(float x, float y, boolean touchable) {
        if (touchable && getTouchable() == com.badlogic.gdx.scenes.scene2d.Touchable.disabled) return null;
        Vector2 p = new Vector2();
        for (int k = children.size - 1; k >= 0; k--) {
            Actor child = children.get(k);
            if (!child.isVisible()) continue;
            Actor hit = child.hit(child.parentToLocalCoordinates(p.set(x, y)).x, p.y, touchable);
            if (hit != null) return hit;
        }
        return super.hit(x, y, touchable);
    }

    /** draw: applies the group's position, origin, scale and rotation, then draws the children. */
    @Override public void draw(SpriteBatch batch, float parentAlpha) {
        float[] saved = transform ? push(batch, localTransform()) : null;
        drawChildren(batch, parentAlpha);
        if (saved != null) setWorld(batch, saved);
    }

    /** drawChildren: visible children, in order, with the group's alpha (a group without transform only offsets them). */
    public void drawChildren(SpriteBatch batch, float parentAlpha) {
        float[] saved = transform ? null : push(batch, new float[] { 1, 0, 0, 1, getX(), getY() });
        float alpha = parentAlpha * getColor().a;
        Actor[] items = children.begin();
        for (int k = 0, n = children.size; k < n; k++) if (items[k].isVisible()) items[k].draw(batch, alpha);
        children.end();
        if (saved != null) setWorld(batch, saved);
    }

    private static float[] push(SpriteBatch batch, float[] l) {
        float[] p = world;
        setWorld(batch, new float[] { p[0] * l[0] + p[1] * l[2], p[0] * l[1] + p[1] * l[3], p[2] * l[0] + p[3] * l[2], p[2] * l[1] + p[3] * l[3],
                p[0] * l[4] + p[1] * l[5] + p[4], p[2] * l[4] + p[3] * l[5] + p[5] });
        return p;
    }

    /** Makes w the batch transform (the stage starts each draw with the identity). */
    public static void setWorld(SpriteBatch batch, float[] w) {
        world = w;
        float[] m = batch.getTransformMatrix().val;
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
