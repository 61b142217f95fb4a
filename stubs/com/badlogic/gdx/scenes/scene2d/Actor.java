// Stand-in for libGDX scenes.scene2d.Actor: a scene node with bounds, origin, scale, rotation, colour, actions and listeners.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class Actor {
    private Group parent;
    private String name;
    private float x, y, width, height, originX, originY, scaleX = 1, scaleY = 1, rotation;
    private final com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(1, 1, 1, 1);
    private boolean visible = true;
    private Touchable touchable = Touchable.enabled;
    private final com.badlogic.gdx.utils.Array<Action> actions = new com.badlogic.gdx.utils.Array<>(0);
    private final com.badlogic.gdx.utils.Array<EventListener> listeners = new com.badlogic.gdx.utils.Array<>(0);
    /** Open clips: the rectangle in stage coordinates and the draw list that was current before it. */
    private static final java.util.ArrayList<Object[]> clips = new java.util.ArrayList<>();

    public Actor() { }

    /** remove(): takes this actor out of its parent. */
    public boolean remove() { return parent != null && parent.removeActor(this); }
    public com.badlogic.gdx.utils.Array<Action> getActions() { return actions; }
    public void clearActions() {
        while (actions.size > 0) actions.removeIndex(actions.size - 1).setActor(null);
    }
    public void clearListeners() { listeners.clear(); }
    /** clear(): actions and listeners */
    public void clear() { clearActions(); clearListeners(); }
    public Group getParent() { return parent; }
    public void setParent(Group parent) { this.parent = parent; }
    public boolean isVisible() { return visible; }
    public float getX() { return x; }
    public float getY() { return y; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public float getOriginX() { return originX; }
    public float getOriginY() { return originY; }
    public float getScaleX() { return scaleX; }
    public float getScaleY() { return scaleY; }
    public float getRotation() { return rotation; }
    /** getColor(): the actor's own colour, changed in place by colour and alpha actions. */
    public com.badlogic.gdx.graphics.Color getColor() { return color; }

    /** act(delta): runs the actions; a finished one is taken off (and goes back to its pool). */
    public void act(float delta) {
        for (int k = 0; k < actions.size; k++) {
            Action action = actions.get(k);
            if (action.act(delta)) {
                int at = actions.indexOf(action, true);
                if (at >= 0) {
                    actions.removeIndex(at);
                    action.setActor(null);
                    if (at <= k) k--;
                }
            }
        }
    }

    public void setX(float x) { this.x = x; }
    public void setY(float y) { this.y = y; }
    public void setWidth(float w) { width = w; }
    public void setHeight(float h) { height = h; }
    public void setScaleY(float sy) { scaleY = sy; }
    public void setScale(float s) { scaleX = scaleY = s; }
    public void setPosition(float x, float y) { this.x = x; this.y = y; }
    public void moveBy(float dx, float dy) { x += dx; y += dy; }
    public void setSize(float w, float h) { width = w; height = h; }
    public void setOrigin(float ox, float oy) { originX = ox; originY = oy; }
    public void setScale(float sx, float sy) { scaleX = sx; scaleY = sy; }
    public void setBounds(float x, float y, float w, float h) { this.x = x; this.y = y; width = w; height = h; }
    public void setColor(float r, float g, float b, float a) { color.set(r, g, b, a); }
    public void setColor(com.badlogic.gdx.graphics.Color c) { color.set(c); }
    public void setVisible(boolean v) { visible = v; }
    public void setName(String n) { name = n; }
    public String getName() { return name; }
    public void setTouchable(Touchable t) { touchable = t; }
    public Touchable getTouchable() { return touchable; }

    public void addAction(Action action) { action.setActor(this); actions.add(action); }
    public void removeAction(Action action) { if (actions.removeValue(action, true)) action.setActor(null); }
    public boolean addListener(EventListener listener) {
        if (listeners.contains(listener, true)) return false;
        listeners.add(listener);
        return true;
    }
    public com.badlogic.gdx.utils.Array<EventListener> getListeners() { return listeners; }

    /** hit(x, y, touchable): this actor when the local point is inside its bounds. */
    public Actor hit(float x, float y, boolean touchable) {
        if (touchable && this.touchable != Touchable.enabled) return null;
        return x >= 0 && x < getWidth() && y >= 0 && y < getHeight() ? this : null;
    }

    /** draw(batch, parentAlpha): the plain actor draws nothing. */
    public void draw(SpriteBatch batch, float parentAlpha) { }

    /** parentToLocalCoordinates: undoes position, rotation and scale about the origin. */
    public Vector2 parentToLocalCoordinates(Vector2 p) {
        float ox = getOriginX(), oy = getOriginY(), px = p.x - getX() - ox, py = p.y - getY() - oy, rot = getRotation();
        if (rot != 0) {
            float c = (float) Math.cos(Math.toRadians(rot)), s = (float) Math.sin(Math.toRadians(rot)), tx = px;
            px = c * tx + s * py;
            py = -s * tx + c * py;
        }
        p.x = px / getScaleX() + ox;
        p.y = py / getScaleY() + oy;
        return p;
    }

    public Vector2 stageToLocalCoordinates(Vector2 p) {
        if (parent != null) parent.stageToLocalCoordinates(p);
        return parentToLocalCoordinates(p);
    }

    /** localToParent as an affine transform (m00, m01, m10, m11, tx, ty). */
    public float[] localTransform() {
        float c = 1, s = 0, sx = getScaleX(), sy = getScaleY(), ox = getOriginX(), oy = getOriginY();
        if (getRotation() != 0) { c = (float) Math.cos(Math.toRadians(getRotation())); s = (float) Math.sin(Math.toRadians(getRotation())); }
        float a = c * sx, b = -s * sy, cc = s * sx, dd = c * sy;
        return new float[] { a, b, cc, dd, getX() + ox - (a * ox + b * oy), getY() + oy - (cc * ox + dd * oy) };
    }

    /** clipBegin(x, y, w, h): until clipEnd, draws outside the rectangle (in the batch's current coordinates) leave the draw list. */
    public boolean clipBegin(float x, float y, float w, float h) {
        if (w < 1 || h < 1) return false;
        // Clipping here filters recorded draws by their stage bounding boxes instead of setting a
        // GL scissor as libGDX does, so a rotated clip widens to its bounding box.
        clips.add(new Object[] { Group.toStage(x, y, w, h), SpriteBatch.target });
        SpriteBatch.target = new java.util.ArrayList<>();
        return true;
    }
    @SuppressWarnings("unchecked")
    public void clipEnd() {
        if (clips.isEmpty()) return;
        Object[] top = clips.remove(clips.size() - 1);
        float[] c = (float[]) top[0];
        java.util.List<SpriteBatch.Draw> drawn = SpriteBatch.target;
        SpriteBatch.target = (java.util.List<SpriteBatch.Draw>) top[1];
        for (SpriteBatch.Draw d : drawn) {
            // A draw that only overlaps the edge is kept whole, where a libGDX scissor cuts it at
            // the rectangle's border.
            if (d.x >= c[0] + c[2] || d.x + d.width <= c[0] || d.y >= c[1] + c[3] || d.y + d.height <= c[1]) continue;
            if (SpriteBatch.target != null) SpriteBatch.target.add(d); else SpriteBatch.record(d);
        }
    }

    public void setRotation(float r) { rotation = r; }
    public void setScaleX(float s) { setScale(s, getScaleY()); }
}
