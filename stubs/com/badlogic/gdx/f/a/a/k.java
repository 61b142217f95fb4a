// Stand-in for libGDX scenes.scene2d.actions.RepeatAction (obfuscated name f.a.a.k): runs an action a number of times, or forever (count -1).
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class k extends com.badlogic.gdx.scenes.scene2d.Action {
    private com.badlogic.gdx.f.a.a_2 action;
    private int count, executed;

    public k to(int count, com.badlogic.gdx.f.a.a_2 action) { this.count = count; this.action = action; return this; }

    public boolean act(float delta) {
        if (executed == count) return true;
        if (action.act(delta)) {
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
