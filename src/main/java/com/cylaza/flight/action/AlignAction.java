/*
 * Sets the actor's origin, the pivot for rotation and scaling, either to explicit coordinates or
 * to one of nine anchor points of its bounds, and completes on its first act. The two create
 * methods choose the mode through the alignment field: a negative value means the stored offsets
 * are used, and any other value is passed to alignTo.
 */
package com.cylaza.flight.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class AlignAction extends Action {

    private float offsetX;

    private float offsetY;

    /**
     * A negative value selects the offset mode. The first create resets it to -1 because a pooled
     * instance keeps the value from its last use.
     */
    private int alignment = -1;

    public static Action create(float offsetX, float offsetY){
        AlignAction action = Actions.action(AlignAction.class);
        action.offsetX = offsetX;
        action.offsetY = offsetY;
        action.alignment = -1;
        return action;
    }

    public static Action create(int alignment){
        AlignAction action = Actions.action(AlignAction.class);
        action.alignment = alignment;
        return action;
    }

    /**
     * An alignment value with no case leaves x and y at the current origin, so the origin stays
     * unchanged. For example, case 0 on a 40 by 20 actor gives the origin (20, 10).
     */
    private void alignTo(int alignment){
        float x = actor.getOriginX();
        float y = actor.getOriginY();
        switch(alignment){
            case 2: // bottom right
                x = actor.getWidth();
                y = 0;
                break;
            case 1: // bottom left
                x = 0;
                y = 0;
                break;
            case 4: // top left
                x = 0;
                y = actor.getHeight();
                break;
            case 3: // top right
                x = actor.getWidth();
                y = actor.getHeight();
                break;
            case 5: // left
                x = 0;
                y = actor.getHeight() / 2;
                break;
            case 0: // center
                x = actor.getWidth() / 2;
                y = actor.getHeight() / 2;
                break;
            case 7: // right
                x = actor.getWidth();
                y = actor.getHeight() / 2;
                break;
            case 6: // bottom
                x = actor.getWidth() / 2;
                y = 0;
                break;
            case 8: // top
                x = actor.getWidth() / 2;
                y = actor.getHeight();
                break;
        }
        actor.setOrigin(x, y);
    }

    @Override
    public boolean act(float delta) {
        if(alignment < 0){
            actor.setOrigin(offsetX, offsetY);
        }else{
            alignTo(alignment);
        }

        // Returning true ends the action after this single call.
        return true;
    }

}
