package com.cylaza.flight.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Shows the actor for period seconds, then hides it for gap seconds, repeating count times; a
 * count of 0 or less blinks forever.
 */
public class BlinkAction extends Action {

    private float period;

    private float timeLeft;

    private int count;

    private float gap;

    public static BlinkAction create(float interval, float gap, int count) {
        BlinkAction action = Actions.action(BlinkAction.class);
        action.timeLeft = 0;
        action.period = interval;
        action.gap = gap;
        action.count = count;
        return action;
    }

    @Override
    public boolean act(float delta) {

        // Negative timeLeft counts the shown phase, and it ends once more than period has gone by
        // below zero.
        if (timeLeft < -period) {
            actor.setVisible(false);


            if (count > 0) {
                if (--count == 0)
                    return true;
            }

            timeLeft += period + gap;
        } else {
            if (timeLeft <= 0) {
                actor.setVisible(true);
            }

        }

        timeLeft -= delta;

        return false;
    }

}
