/*
 * Jitters the groups of the given layers by a random offset of up to 3 pixels each frame for the
 * duration, then puts them back. It remembers the offset last applied and moves each group only by
 * the difference, so no group is ever displaced from its rest position by more than the current
 * offset.
 */
package com.cylaza.flight.action;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylaza.flight.core.Layer;

public class ShakeAction extends Action {
    Group[] groups;

    float duration;

    float elapsed;

    int lastOffsetX;
    int lastOffsetY;

    public static ShakeAction create(float duration, Layer... layers){
        ShakeAction action =  Actions.action(ShakeAction.class);
        action.duration = duration;
        action.groups = new Group[layers.length];
        for(int i = 0 ; i < layers.length ; i++){
            action.groups[i] = layers[i].getGroup();
        }
        action.elapsed = 0;
        return action;
    }

    public void offsetGroups(int offsetX, int offsetY){
        for(Group group : groups)
            group.moveBy(offsetX,offsetY);
    }

    @Override
    public boolean act(float delta){
        // Clears the offsets left over from a previous use of the pooled action before the first
        // frame.
        if(elapsed == 0)
        	reset();

        if(elapsed >= duration){
            // Undoing the last offset returns each group to where it was before the shake.
            offsetGroups(-lastOffsetX,-lastOffsetY);
            return true;
        }

        // MathUtils.random with ints includes both ends, so each offset is an integer from -3 to
        // 3.
        int offsetX = MathUtils.random(-3,3);
        int offsetY = MathUtils.random(-3,3);
        // Moving by the difference undoes the last offset and applies the new one in one step.
        // Going from (2, -1) to (-3, 0), the groups move by (-5, 1).
        offsetGroups(offsetX - lastOffsetX,offsetY - lastOffsetY);

        lastOffsetX = offsetX;
        lastOffsetY = offsetY;

        elapsed += delta;

        return false;
    }

    public void reset() {
        lastOffsetY = lastOffsetX = 0;
    }
}
