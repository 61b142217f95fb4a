/*
 * Moves the actor to an absolute end point along the circular arc through its start position, an
 * absolute middle point and the end point. begin captures the start and runs computeCenter,
 * computeRadius and computeSweep in that order, each reading the fields set by the one before.
 * update sets the position directly from the interpolated percent, so each frame the actor is
 * placed exactly on the arc, whatever moved it in between.
 */
package com.cylaza.flight.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

public class BezierMoveAction extends TemporalAction {

    private float midX;

    private float midY;

    private float startX;

    private float startY;

    private float endX;

    private float endY;

    private float centerX;

    private float centerY;

    private float radius;

    private float startAngle;

    private float endAngle;

    private float sweepAngle;

    public static BezierMoveAction create(float endX, float endY, float midX, float midY, float duration, Interpolation interp){
        BezierMoveAction action = Actions.action(BezierMoveAction.class);

        action.setEndPoint(endX, endY);
        action.setMidPoint(midX, midY);
        action.setDuration(duration);
        action.setInterpolation(interp);

        return action;

    }

    public void setMidPoint(float midX, float midY){
        this.midX = midX;
        this.midY = midY;
    }

    /**
     * percent is the interpolated progress from 0 to 1. At 1 the angle is startAngle plus the full
     * sweep, which equals endAngle modulo 360, so the actor ends on the end point.
     */
    @Override
    protected void update(float percent){
        float xNew = centerX + radius * MathUtils.cosDeg(startAngle + sweepAngle * percent);
        // The sine term is subtracted to match computeSweep, where points above the center get
        // angles past 180.
        float yNew = centerY - radius * MathUtils.sinDeg(startAngle + sweepAngle * percent);

        actor.setPosition(xNew,yNew);
    }

    public void setEndPoint(float endX, float endY){
        this.endX = endX;
        this.endY = endY;
    }

    /**
     * The start is captured here rather than in create, so the arc begins wherever the actor is
     * when the action first runs.
     */
    @Override
    protected void begin(){
        this.startX = actor.getX();
        this.startY = actor.getY();

        computeCenter();
        computeRadius();
        computeSweep();
    }

    public void computeSweep(){

        // acos covers only 0 to 180 degrees, so a point above the center is mirrored to 360 minus
        // that value and the angles span the full circle.
        this.startAngle = (float)(Math.acos((this.startX - this.centerX)/this.radius)*180/Math.PI);
        if(this.startY > this.centerY){
            this.startAngle = 360 - this.startAngle;
        }

        this.endAngle = (float)(Math.acos((this.endX - this.centerX)/this.radius)*180/Math.PI);
        if(this.endY > this.centerY){
            this.endAngle = 360 - this.endAngle;
        }

        float midAngle = (float)(Math.acos((this.midX - this.centerX)/this.radius)*180/Math.PI);
        if(this.midY > this.centerY){
            midAngle = 360 - midAngle;
        }

        // the arc runs the way that passes through the middle point
        if(this.endAngle >= this.startAngle){
            if(midAngle >= this.startAngle && midAngle <= this.endAngle){
                this.sweepAngle = this.endAngle - this.startAngle;
            }else{
                // With a start of 30, an end of 300 and a middle of 350, the middle lies outside
                // [30, 300], so the sweep is -(360 - 300 + 30) = -90, running down through 0 to
                // 300.
                this.sweepAngle = -(360 - this.endAngle + this.startAngle);
            }
        }else{
            if(midAngle >= this.endAngle && midAngle <= this.startAngle){
                this.sweepAngle = this.endAngle - this.startAngle;
            }else{
                this.sweepAngle = 360 - this.startAngle + this.endAngle;
            }
        }

    }

    // center of the circle through the start, middle and end points
    public void computeCenter(){
        float x1 = this.midX - this.startX;
        float x2 = this.endX - this.midX;
        float y1 = this.midY - this.startY;
        float y2 = this.endY - this.midY;
        float z1 = (this.startY + this.midY) * y1 + (this.startX + this.midX) * x1;

        this.centerX = (((this.endY + this.midY) * y2 + (this.endX + this.midX) * x2) * y1 - z1 * y2) / ((x2 * y1 - y2 * x1) * 2);
        // Both lines find where the perpendicular bisectors of start-middle and middle-end meet.
        // centerY comes from the first bisector and divides by y1, so the start and middle must
        // differ in y. Collinear points make the shared denominator zero.
        this.centerY = - x1 * this.centerX / y1 + z1 / (y1 * 2);

    }

    public void computeRadius(){
        // The radius is measured from the start point. The middle and end points lie on the same
        // circle by construction, up to float rounding.
        this.radius = (float)Math.sqrt((this.centerX - this.startX) * (this.centerX - this.startX) + (this.centerY - this.startY) * (this.centerY - this.startY));
    }


}
