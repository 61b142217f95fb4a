// Stand-in for libGDX scenes.scene2d.actions.ParallelAction: runs its actions together; done when all are.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import java.util.ArrayList;

public class ParallelAction extends Action {
    protected final ArrayList<Action> actions = new ArrayList<>();
    protected final ArrayList<Action> done = new ArrayList<>();

    public ParallelAction() { }

    public boolean act(float delta) {
        for (int k = 0; k < actions.size(); k++) {
            Action action = actions.get(k);
            if (done.contains(action)) continue;
            if (action.act(delta)) done.add(action);
            if (actor == null) return true;
        }
        return done.size() >= actions.size();
    }

    public void addAction(Action action) {
        actions.add(action);
        if (actor != null) action.setActor(actor);
    }

    /** The actor reaches the inner actions too; taking it off hands them back to their pools first. */
    @Override public void setActor(Actor actor) {
        for (Action action : new ArrayList<>(actions)) action.setActor(actor);
        super.setActor(actor);
    }

    @Override public void restart() {
        done.clear();
        for (Action action : actions) action.restart();
    }

    @Override public void reset() { super.reset(); actions.clear(); }
}
