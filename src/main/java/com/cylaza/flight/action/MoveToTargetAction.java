/*
 * Moves the actor onto another actor's position within the time its initial distance takes at the
 * given speed. It steers toward the target's current position each frame, so a moving target is
 * still reached on time.
 */
package com.cylaza.flight.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class MoveToTargetAction extends Action {

    private Actor target;

    private float offsetX;

    private float offsetY;

    private float speed;

    private float duration;

    private float elapsed;

    public static MoveToTargetAction create(Actor target, float offsetX, float offsetY, float speed){
        MoveToTargetAction action = Actions.action(MoveToTargetAction.class);
        action.target = target;
        action.offsetX = offsetX;
        action.offsetY = offsetY;
        action.speed = speed;
        action.elapsed = 0;

        return action;
    }

    @Override
    public boolean act(float delta) {
        // The duration is fixed from the distance on the first call. It is computed again if
        // elapsed is still zero after a zero delta.
        if(elapsed == 0) computeDuration();

        float leftTime = duration - elapsed;
        if(leftTime <= 0){
            // Snapping onto the target absorbs rounding left by the stepwise moves.
            actor.setPosition(target.getX(),target.getY());
            return true;
        }else{
            // Each frame covers delta / leftTime of the remaining gap. For example, a gap of 100
            // with 2 seconds left and a delta of 0.5 moves 25, so the gap closes exactly when the
            // time runs out.
            float xLeft = (target.getX() - actor.getX()) * delta / leftTime;
            float yLeft = (target.getY() - actor.getY()) * delta / leftTime;
            actor.moveBy(xLeft,yLeft);
            elapsed += delta;
        }


        return false;
    }

    public void computeDuration(){
        float x = actor.getX() - target.getX() ;
        float y = actor.getY() - target.getY() ;
        duration = (float)Math.abs(Math.sqrt(x * x + y * y) / speed);

    }
}
