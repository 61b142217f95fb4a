/*
 * Moves the actor along the circular arc through its start position, a middle point and an end
 * point, with both points given relative to the start. begin records the start and then runs
 * computeCenter, computeRadius and computeSweep in that order, since each reads the fields the one
 * before it sets. Each frame, updateRelative advances the stored angle by that frame's share of
 * the sweep and moves the actor along the chord between the old and new angles.
 */
package com.cylaza.flight.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;

public class ArcMoveAction extends MoveByAction {

    /**
     * The middle point, relative to the start position. The amounts inherited from MoveByAction
     * give the end point.
     */
    private float offsetX;

    private float offsetY;

    private float startX;

    private float startY;

    private float centerX;

    private float centerY;

    private float radius;

    /**
     * The current angle on the circle in degrees. Because the y term is negated, angles past 180
     * lie above the center.
     */
    private float angle;

    private float sweepAngle;

    public static ArcMoveAction create(float amountX, float amountY, float midX, float midY, float duration, Interpolation interp){
        ArcMoveAction arcMove = Actions.action(ArcMoveAction.class);

        arcMove.setAmount(amountX, amountY);
        arcMove.setOffset(midX, midY);
        arcMove.setDuration(duration);
        arcMove.setInterpolation(interp);

        return arcMove;

    }

    public void setOffset(float offsetX, float offsetY){
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Here percent is the change in interpolated progress since the last frame, so arcDegrees is
     * only this frame's slice and the angle is carried forward between calls.
     */
    @Override
    protected void updateRelative(float percent){
        float arcDegrees = sweepAngle * percent;
        float xMove = radius * (MathUtils.cosDeg(angle + arcDegrees) - MathUtils.cosDeg(angle));
        float yMove = - radius * (MathUtils.sinDeg(angle + arcDegrees) - MathUtils.sinDeg(angle));
        // Adding 360 before the modulo keeps the angle in [0, 360) when arcDegrees is negative,
        // e.g. 10 + (-30) + 360 = 340.
        angle = (angle + arcDegrees + 360) % 360;

        actor.moveBy(xMove,yMove);
    }

    @Override
    protected void begin(){
        super.begin();
        startX = actor.getX();
        startY = actor.getY();

        computeCenter();
        computeRadius();
        computeSweep();
    }

    public void computeSweep(){
        float endX = getAmountX() + startX;
        float endY = getAmountY() + startY;
        float midX = offsetX + startX;
        float midY = startY + offsetY;

        // acos gives only 0 to 180 degrees, so a point above the center is mapped to 360 minus
        // that value to cover the full circle.
        float startAngle = (float)(Math.acos((startX - centerX)/radius)*180/Math.PI);
        if(startY > centerY){
            startAngle = 360 - startAngle;
        }

        float endAngle = (float)(Math.acos((endX - centerX)/radius)*180/Math.PI);
        if(endY > centerY){
            endAngle = 360 - endAngle;
        }

        float midAngle = (float)(Math.acos((midX - centerX)/radius)*180/Math.PI);
        if(midY > centerY){
            midAngle = 360 - midAngle;
        }

        // the arc runs the way that passes through the middle point
        if(endAngle >= startAngle){
            if(midAngle >= startAngle && midAngle <= endAngle){
                this.sweepAngle = endAngle - startAngle;
            }else{
                this.sweepAngle = -(360 - endAngle + startAngle);
            }
        }else{
            if(midAngle >= endAngle && midAngle <= startAngle){
                this.sweepAngle = endAngle - startAngle;
            }else{
                // For a start of 350, an end of 10 and a middle of 0, the middle lies outside [10,
                // 350], so the sweep is 360 - 350 + 10 = 20 and passes through zero.
                this.sweepAngle = 360 - startAngle + endAngle;
            }
        }

        this.angle = startAngle;
    }

    // center of the circle through the start, middle and end points
    public void computeCenter(){
        float amountX = getAmountX();
        float amountY = getAmountY();
        float dx = amountX - offsetX;
        float dy = amountY - offsetY;
        float z = (startY * 2 + offsetY) * offsetY + (startX * 2 + offsetX) * offsetX;

        // The center is where the perpendicular bisectors of the two chords meet. The formula
        // divides by offsetY and by twice the cross product of the chords, so a middle point level
        // with the start, or three collinear points, give no finite center.
        centerX = (((startY * 2 + amountY + offsetY) * dy + (startX * 2 + amountX + offsetX) * dx) * offsetY - z * dy) / ((dx * offsetY - dy * offsetX) * 2);
        centerY = - offsetX * centerX / offsetY + z / (offsetY * 2);

    }

    public void computeRadius(){
        radius = (float)Math.sqrt((centerX - startX) * (centerX - startX) + (centerY - startY) * (centerY -startY));
    }


}
