/*
 * Fires the target shot's bullets in cycles. Each cycle fires stepsPerCycle bullets one interval
 * apart, turning by angleStep and growing the radius by radiusStep with each shot. Between cycles
 * it waits cycleDelay, rotates the base angle by cycleAngleStep and resets the radius. begin reads
 * the starting angle and radius from the target's pattern on the first act, and act catches up by
 * firing several bullets in one frame when delta spans several intervals. When the cycles run out,
 * it calls finish and returns true.
 */
package com.cylaza.flight.action;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.cylaza.flight.data.BulletPattern;
import com.cylaza.flight.data.ObjectPool;
import com.cylaza.flight.entity.Entity;
import com.cylaza.flight.entity.Shot;

public class SpiralAction extends Action {

    private static ObjectPool<SpiralAction> pool = ObjectPool.obtainWithReuse(SpiralAction.class, 200, true);
    
    /**
     * The number of cycles left. Zero and one both give a single cycle, and a negative value is
     * never counted down, so the action cycles without end.
     */
    private int repeatCount;

    private float cycleAngleStep;

    private float radiusStep;

    private float angleStep;

    private int stepsPerCycle;

    private float interval;

    /**
     * Seconds until the next shot. Its starting value delays the first shot, and it goes negative
     * when a frame overruns.
     */
    private float timeLeft;

    private float elapsed;

    private float cycleDelay;

    private float cycleBaseAngle;

    private float currentAngle;

    private float currentRadius;

    private Shot target;

    boolean finished;

    /**
     * Shots left in the current cycle. When stepsPerCycle is zero or less, this never reaches the
     * cycle-end branch, so shots continue within the same cycle.
     */
    private int remainingSteps;

    private float baseRadius;

    /**
     * Set at a cycle change so that the next shot takes its angle from the new base and a fresh
     * scrollOffset.
     */
    boolean angleDirty;

    public static SpiralAction create(Shot target, int repeatCount, float cycleDelay,
                                      float cycleAngleStep, int stepsPerCycle, float interval,
                                      float angleStep, float radiusStep, float timeLeft){


        SpiralAction spiralAction = pool.obtain();

        init(spiralAction, target, repeatCount, cycleDelay, cycleAngleStep, stepsPerCycle, interval, angleStep, radiusStep, timeLeft);

        return spiralAction;
    }

    public static SpiralAction init(SpiralAction spiralAction, Shot target, int repeatCount, float cycleDelay,
                                    float cycleAngleStep, int stepsPerCycle, float interval,
                                    float angleStep, float radiusStep, float timeLeft){
        spiralAction.target = target;
        spiralAction.finished = false;
        spiralAction.elapsed = 0f;
        spiralAction.setRepeatCount(repeatCount);
        spiralAction.setCycleDelay(cycleDelay);
        spiralAction.setCycleAngleStep(cycleAngleStep);
        spiralAction.setStepsPerCycle(stepsPerCycle);
        spiralAction.setInterval(interval);
        spiralAction.setAngleStep(angleStep);
        spiralAction.setRadiusStep(radiusStep);
        spiralAction.setTimeLeft(timeLeft);

        spiralAction.setPool(pool);
        return spiralAction;
    }

    @Override
    public boolean act(float delta){
        // elapsed is zero only before the first non-zero delta, so begin sets up the cycle state
        // at the start of each use of the pooled action.
        if(this.elapsed == 0f){
            begin();
        }

        this.elapsed += delta;

        this.timeLeft -= delta;

        // With repeatCount 0 and no steps left, as when stepsPerCycle is 0, the action ends
        // without firing.
        this.finished = this.repeatCount == 0 && this.remainingSteps == 0;

        boolean soundPending = true;

        // Each shot adds interval to timeLeft. With an interval of 0.1 and timeLeft at -0.25, it
        // fires three times: -0.25 to -0.15, then to -0.05, then to 0.05.
        while(!this.finished && this.timeLeft <= 0){

            if(this.angleDirty){
                this.currentAngle = (this.cycleBaseAngle + scrollOffset() + 360) % 360;
                this.angleDirty = false;
            }

            target.fire(this.currentAngle, this.currentRadius);


            // sound only once per update
            if(soundPending){
                target.updateFireEffect();
                soundPending = false;
            }

            this.currentAngle = (this.currentAngle + this.angleStep + 360 ) % 360;
            this.currentRadius += this.radiusStep;
            this.timeLeft += this.interval;

            if(this.remainingSteps > 0){
                this.remainingSteps --;
                if(this.remainingSteps == 0){
                    // Only a positive count is decremented, which is why a negative repeatCount
                    // never reaches zero.
                    if(this.repeatCount > 0){
                        this.repeatCount--;
                    }
                    if(this.repeatCount == 0){
                        this.finished = true;
                        break;
                    }

                    // cycleDelay is added on top of the interval already added for this shot, so
                    // the gap before the next cycle is interval plus cycleDelay.
                    this.timeLeft += this.cycleDelay;
                    this.cycleBaseAngle = (this.cycleBaseAngle + this.cycleAngleStep + 360) % 360;
                    this.currentRadius = this.baseRadius;

                    this.remainingSteps = this.stepsPerCycle;

                    this.angleDirty = true;
                }
            }

        }

        // finish runs on the frame the last cycle ends, after that cycle's final shot has been
        // fired.
        if(this.finished)
            this.finish();

        return this.finished;
    }

    protected void begin(){
        BulletPattern shape = target.getPattern();
        this.cycleBaseAngle = shape.getDegree();
        this.currentAngle = (this.cycleBaseAngle + scrollOffset() + 360 ) % 360;
        // The pattern's speed becomes the starting radius passed to fire.
        this.baseRadius = shape.getSpeed();
        this.currentRadius = this.baseRadius;

        this.remainingSteps = this.stepsPerCycle;

        this.angleDirty = false;
    }

    protected void finish(){
        target.clearHandle();
    }

    protected float scrollOffset(){
        BulletPattern shape = target.getPattern();
        // A degree above 640 means the angle follows the target's own angle, offset by 640, unless
        // the entity is on the player's side.
        return !((Entity) actor).isPlayerSide() && shape.getDegree() > 640f ? target.getAngle() - 640 : 0;
    }

    public void setRepeatCount(int repeatCount){
        this.repeatCount = repeatCount;
    }

    public void setCycleDelay(float cycleDelay){
        this.cycleDelay = cycleDelay;
    }

    public void setCycleAngleStep(float cycleAngleStep){
        this.cycleAngleStep = cycleAngleStep;
    }

    public void setStepsPerCycle(int stepsPerCycle){
        this.stepsPerCycle = stepsPerCycle;
    }

    public void setInterval(float interval){
        this.interval = interval;
    }

    public void setRadiusStep(float radiusStep){
        this.radiusStep = radiusStep;
    }

    public void setAngleStep(float angleStep){
        this.angleStep = angleStep;
    }

    public void setTimeLeft(float timeLeft){
         this.timeLeft = timeLeft;
    }

}
