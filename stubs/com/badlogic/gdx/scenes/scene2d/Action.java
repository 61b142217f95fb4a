// Stand-in for libGDX scenes.scene2d.Action: a piece of behaviour an actor runs each frame until it reports done; the base the game's own actions extend.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.utils.Pool;

public abstract class Action implements Pool.Poolable {
    protected Actor actor;
    private Pool pool;

    public Action() { }

    /** One frame; true when done. */
    public abstract boolean act(float delta);

    /** Set when added to an actor; null when taken off, which hands a pooled action back to its pool. */
    public void setActor(Actor actor) {
        this.actor = actor;
        if (actor == null && pool != null) {
            Pool p = pool;
            pool = null;
            p.free(this);
        }
    }
    /** Makes the action run again from its start. */
    public void restart() { }
    public void reset() { restart(); }
    public void setPool(Pool pool) { this.pool = pool; }
}
