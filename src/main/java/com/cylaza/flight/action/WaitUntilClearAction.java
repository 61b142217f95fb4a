package com.cylaza.flight.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylaza.flight.entity.Entity;


/**
 * Waits for the delay, then has the entity start shooting once, and finishes only when it
 * has no shots left.
 */
public class WaitUntilClearAction extends Action {

    private float delay;

    private float elapsed;

    private boolean triggered;

    private boolean finished;

    public static WaitUntilClearAction create(float delay) {
        WaitUntilClearAction action = Actions.action(WaitUntilClearAction.class);
        action.setDelay(delay);
        action.finished = false;
        action.triggered = false;
        action.elapsed = 0f;
        return action;
    }

    @Override
    public boolean act(float delta){
        if(finished) return true;

        elapsed += delta;
        // Only works on an Entity; any other actor fails the cast.
        Entity actor = (Entity) this.actor;

        if(elapsed >= delay && !triggered) {
            triggered = true;
            // startShooting is called only once, when the delay is first reached; after that the
            // action just polls the shot count.
            actor.startShooting();
        }

        if(triggered) {
            finished = actor.getShots().size == 0;
        }

        return finished;
    }

    public void setDelay(float delay){
        this.delay = delay;
    }

}
