// Stand-in for libGDX scenes.scene2d.actions.RepeatAction: runs an action a number of times, or forever (count -1).
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class RepeatAction extends com.badlogic.gdx.scenes.scene2d.Action {
    private com.badlogic.gdx.scenes.scene2d.Action action;
    private int count, executed;

    public RepeatAction to(int count, com.badlogic.gdx.scenes.scene2d.Action action) { this.count = count; this.action = action; return this; }

    public boolean act(float delta) {
        if (executed == count) return true;
        if (action.act(delta)) {
            // Ends once the actor is cleared; libGDX's RepeatAction can also be ended by finish(),
            // absent here.
            if (actor == null) return true;
            if (count > 0) executed++;
            if (executed == count) return true;
            action.restart();
        }
        return false;
    }

    @Override public void setActor(Actor actor) {
        if (action != null) action.setActor(actor);
        super.setActor(actor);
    }

    @Override public void restart() { executed = 0; if (action != null) action.restart(); }
}
