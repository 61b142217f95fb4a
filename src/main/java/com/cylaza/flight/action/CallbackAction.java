/*
 * Wraps a Callback so that a caller can supply per-frame behaviour inline, and the callback's
 * return value decides when the action completes.
 */
package com.cylaza.flight.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class CallbackAction extends Action {

    private Callback callback;

    public static CallbackAction create(Callback callback){
        CallbackAction action = Actions.action(CallbackAction.class);
        action.callback = callback;
        return action;
    }

    @Override
    public boolean act(float delta) {
        // Returning true ends the action; returning false keeps it running for the next frame.
        return callback.update(delta,actor);
    }

    public interface Callback{

        boolean update(float delta, Actor actor);
    }

}
