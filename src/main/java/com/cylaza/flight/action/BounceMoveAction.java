/*
 * Runs a RadialMoveAction and, after each frame's move, mirrors its heading when the actor has
 * crossed a wall of the given rectangle while still heading outward, so it bounces inside the
 * bounds.
 */
package com.cylaza.flight.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.cylaza.flight.entity.Entity;

public class BounceMoveAction extends RadialMoveAction {

    protected float boundLeft;

    protected float boundBottom;

    protected float boundWidth;

    protected float boundHeight;

    public static BounceMoveAction create(float distance, float angle, float duration,
                                          float boundLeft, float boundBottom, float boundWidth, float boundHeight, Interpolation interp) {
        BounceMoveAction action = Actions.action(BounceMoveAction.class);

        action.setDistance(distance);
        action.setAngle(angle);
        action.setDuration(duration);
        action.setInterpolation(interp);

        action.setBounds(boundLeft, boundBottom, boundWidth, boundHeight);

        return action;
    }

    /**
     * The rectangle is given as its left and bottom edges plus its width and height, in the same
     * coordinates as the actor's x and y.
     */
    public void setBounds(float boundLeft, float boundBottom, float boundWidth, float boundHeight) {
        this.boundLeft = boundLeft;
        this.boundBottom = boundBottom;
        this.boundWidth = boundWidth;
        this.boundHeight = boundHeight;
    }

    @Override
    protected void updateRelative(float percent) {
        super.updateRelative(percent);

        // Reflection runs after the move, so the actor may stand past a wall for one frame. Only
        // the heading changes; the position is not pulled back.
        reflectAtBounds();
    }

    // mirrors the moving angle when the actor leaves the bounds heading outwards
    public void reflectAtBounds() {
        // The actor must be an Entity, or the cast fails.
        Entity actor = (Entity) this.actor;
        float x = actor.getX();
        float y = actor.getY();
        // In the radial convention x moves by cos(angle), so angles from 90 to 270 head left. The
        // right-edge test uses the actor's far edge, x + width. Reflecting 120 gives (540 - 120) %
        // 360 = 60.
        if ((x < this.boundLeft && this.angle > 90 && this.angle < 270) || (actor.getWidth() + x > this.boundLeft + this.boundWidth && (this.angle < 90 || this.angle > 270))) {
            this.angle = (540 - this.angle) % 360;
        }

        // y moves by minus sin(angle), so angles from 0 to 180 head down, and 360 - angle flips
        // the heading, e.g. 45 becomes 315. Checking the heading keeps the actor from flipping
        // back each frame while it is still outside.
        if ((y < this.boundBottom && this.angle > 0 && this.angle < 180) || (actor.getHeight() + y > this.boundBottom + this.boundHeight && this.angle > 180 && this.angle < 360)) {
            this.angle = 360 - this.angle;
        }
    }

}
