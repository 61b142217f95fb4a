/*
 * Moves the actor along a heading in degrees at a rate held in distance. The rate can grow by
 * speed and optionally swing between a minimum and a maximum, and the heading can turn by
 * angularSpeed. Instances come from a pool, and init and initBounded set every field, because a
 * reused action otherwise keeps the values of its last run. Each frame, updateRelative turns the
 * change in interpolated progress into seconds and applies all three rates over that span.
 */
package com.cylaza.flight.action;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.RelativeTemporalAction;
import com.cylaza.flight.data.ObjectPool;

public class RadialMoveAction extends RelativeTemporalAction {
	private static ObjectPool<RadialMoveAction> pool = ObjectPool.obtain(RadialMoveAction.class, 800);

    protected float angle;
    
    protected float angularSpeed;

    /**
     * The rate at which distance changes per second.
     */
    protected float speed;

    /**
     * Pixels moved along the heading per second of progress.
     */
    protected float distance;

    /**
     * When false, only the lower bound applies.
     */
    protected boolean bounded;
    
    protected boolean reversing;
    
    protected float maxDistance;
    
    protected float minDistance;
    
    public static RadialMoveAction create(float distance,float speed,float angle,float angularSpeed,float duration, Interpolation interp){
        return init(pool.obtain(),distance,speed,angle,angularSpeed,duration,interp);
    }
    
    public static RadialMoveAction create(float distance,float angle, float duration, Interpolation interp){
        return create(distance,0,angle,0,duration, interp);
    }

    /**
     * Resets every field of a possibly reused instance and leaves it unbounded, with both bounds
     * at 0.
     */
    public static RadialMoveAction init(RadialMoveAction action, float distance, float speed, float angle, float angularSpeed, float duration, Interpolation interp) {
    	action.setDistance(distance);
    	action.setSpeed(speed);
    	action.setAngle(angle);
    	action.setAngularSpeed(angularSpeed);
    	action.setDuration(duration);
    	action.setInterpolation(interp);
    	action.setMinDistance(0);
    	action.setMaxDistance(0);
    	action.setReversing(false);
    	action.bounded = false;
    	action.setPool(pool);
        return action;
    }
    
    /**
     * Like init, but with active bounds and no turning.
     */
    public static RadialMoveAction initBounded(RadialMoveAction action, float distance, float speed, float minDistance,float maxDistance, boolean reversing,  float angle, float duration, Interpolation interp) {
    	action.setDistance(distance);
    	action.setMinDistance(minDistance);
    	action.setMaxDistance(maxDistance);
    	action.setSpeed(speed);
    	action.setReversing(reversing);
    	action.setAngle(angle);
    	action.setDuration(duration);
    	action.setInterpolation(interp);
    	action.setAngularSpeed(0);
    	action.bounded = true;
    	action.setPool(pool);
        return action;
    }
    
    public void setReversing(boolean reversing) {
		this.reversing = reversing;
	}

    @Override
    protected void updateRelative(float percent){
        // percent is the progress change since the last frame, so step is the number of seconds it
        // covers. With distance 100, angle 0 and a step of 0.1, the actor moves 10 in x. At angle
        // 90 it moves 10 down, because the y term is negated.
        float step = getDuration()*percent;
        float xNew = distance * MathUtils.cosDeg(angle)*step;
        float yNew = -distance * MathUtils.sinDeg(angle)*step;
        // The move above uses the rate from before this growth, so the change takes effect on the
        // next frame.
        distance += speed * step;
        
        
		// The lower bound is checked even when not bounded; init sets both bounds to 0, so an
		// unbounded distance stops at 0.
		if ((bounded && distance >= maxDistance) || distance <= minDistance) {
			// Clamping keeps distance inside the bounds. With reversing on, speed flips sign, so
			// distance swings back and forth between minDistance and maxDistance.
			distance = Math.min(Math.max(distance, minDistance), maxDistance);
			if (reversing) {
				this.speed = -speed;
			}
		}

        // Adding 360 keeps the heading in [0, 360) for turns of down to -360 in one frame.
        angle = (angle + angularSpeed*step + 360) % 360;
        
        actor.moveBy(xNew,yNew);
    }
   
    public void setAngle(float angle){
    	this.angle = angle;
    }
    
    public void setAngularSpeed(float angularSpeed){
    	this.angularSpeed = angularSpeed;
    }
    
    public void setSpeed(float speed){
    	this.speed = speed;
    }
    
    public void setMaxDistance(float maxDistance){
    	this.maxDistance = maxDistance;
    }
    
    public void setMinDistance(float minDistance){
    	this.minDistance = minDistance;
    }
    
    public void setDistance(float distance){
    	this.distance = distance;
    }
}
