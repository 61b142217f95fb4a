/*
 * Steers a pooled movement action's bullet toward an entity or a fixed point. The create overloads
 * fill in target, distance, angle, turn rate, speed and easing, and onStart picks the aim box.
 * Each update runs the inherited move and then steerTowardTarget. Without an entity, the action
 * can look one up on the bullet's opposing side; while one is held, its box center is copied into
 * targetX and targetY every tick. Each tick's turn is capped by turnRate times speed times the
 * frame delta.
 */
package com.cylaza.flight.action;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Interpolation;
import com.cylaza.flight.data.ObjectPool;
import com.cylaza.flight.entity.Entity;
import com.cylaza.flight.bullet.Bullet;
import com.cylaza.flight.core.StageRenderer;
import com.cylaza.flight.ingame.GameScene;

public class HomingActor extends RadialMoveAction {

    /**
     * One pool serves every homing action; the shorter create overloads draw from it, and every
     * create registers it through setPool.
     */
    private static ObjectPool<HomingActor> pool =
        ObjectPool.obtain(HomingActor.class, 100);

    protected boolean searching;
    /**
     * One of the acting entity's boxes as {x, y, w, h}, chosen in onStart; its center is the point
     * passed to the target's getBoxCorners.
     */
    protected int[] targetRect;
    protected Entity target;
    protected float turnRate;
    /**
     * Both equal to Float.MIN_VALUE marks that no fixed point was given, which stops steering
     * while there is no target.
     */
    protected float targetX, targetY;

    public static HomingActor create(HomingActor action, Entity target,
                                     float targetX, float targetY, float dist,
                                     float angle, float turnRate,
                                     float speedMultiplier, Interpolation interp) {
        action.setTarget(target);
        action.setDistance(dist);
        action.setAngle(angle);
        action.setTurnRate(turnRate);
        action.setSpeed(speedMultiplier);
        action.setInterpolation(interp);
        action.targetX = targetX;
        action.targetY = targetY;
        action.setPool(pool);
        return action;
    }

    public static HomingActor create(Entity target, float targetX, float targetY,
                                     float dist, float angle, float turnRate,
                                     float speedMultiplier, Interpolation interp) {
        return create(pool.obtain(), target, targetX, targetY,
            dist, angle, turnRate, speedMultiplier, interp);
    }

    /**
     * With a null target and the Float.MIN_VALUE marker, steering stays off until setTarget
     * supplies an entity.
     */
    public static HomingActor create(Entity target, float dist, float angle,
                                     float turnRate, float speedMultiplier,
                                     Interpolation interp) {
        return create(target, Float.MIN_VALUE, Float.MIN_VALUE,
            dist, angle, turnRate, speedMultiplier, interp);
    }

    public void setTarget(Entity target) {
        this.target = target;
    }

    @Override
    protected void update(float percent) {
        super.update(percent);
        steerTowardTarget(StageRenderer.getDeltaTime());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a null target at start enables the lookup, so a supplied target is never replaced
        // by a search.
        searching = target == null;
        int[][] boxes = ((Entity) actor).getBoxes();
        int rand = MathUtils.random(boxes.length - 1);
        targetRect = boxes[rand];
    }

    public float getTargetX() {
        return targetX;
    }

    public float getTargetY() {
        return targetY;
    }

    public Entity getTarget() {
        return target;
    }

    public void steerTowardTarget(float delta) {
        float xv, yv;
        boolean exists;
        Bullet bullet = (Bullet) actor;
        if (target == null) {
            if (targetX == Float.MIN_VALUE) {
                if (targetY == Float.MIN_VALUE)
                    return;
            }
            if (!searching)
                return;
            target = GameScene.findTarget(!bullet.isPlayerSide());
            xv = targetX;
            yv = targetY;
        } else {
            // A dead target or a disabled player drops the target; searching is already false by
            // then, so steering stops from the next tick on.
            exists = GameScene.getPlayer().isEnabled();
            if (!target.isAlive() || !exists) {
                target = null;
                return;
            }
            float cx, cy;
            float[] centerXY;
            searching = false;
            // Integer division halves the size, e.g. box {10, 20, 5, 8} gives center (12, 24).
            cx = targetRect[0] + targetRect[2] / 2;
            cy = targetRect[1] + targetRect[3] / 2;
            centerXY = target.getBoxCorners(cx, cy);
            xv = centerXY[0];
            yv = centerXY[1];
            targetX = xv;
            targetY = yv;
        }
        int[] bulletRect = bullet.getBoxes()[0];
        float[] centerXY = bullet.getBoxCorners(bulletRect[0] + bulletRect[2] / 2,
            bulletRect[1] + bulletRect[3] / 2);
        float cx = centerXY[0];
        float cy = centerXY[1];
        float xdiff = cx - xv;
        float ydiff = cy - yv;
        float distance = (float) Math.sqrt((xdiff * xdiff) + (ydiff * ydiff));
        float xratio = (xv - cx) / distance;
        if (distance == 0.0f)
            return;
        // acos gives 0 to 180 once the constant turns radians into degrees; a target with greater
        // y is mirrored, e.g. a target straight along +y gives 90, which becomes 270.
        float targetAngle = (float) (Math.acos(xratio) * 57.2957763671875);
        if (yv <= cy)
            exists = true;
        else
            exists = false;
        if (!exists)
            targetAngle = 360.0f - targetAngle;
        // Take the short way round, e.g. target 350 and angle 10 give 340, which is changed to
        // -20.
        float rotation = targetAngle - angle;
        if (Math.abs(rotation) > 180.0f) {
            if (rotation > 0.0f)
                rotation -= 360.0f;
            else
                rotation += 360.0f;
        }
        // E.g. delta 0.016, turnRate 180 and speed 1 cap the turn at 2.88 degrees; the wanted turn
        // keeps its sign.
        float maxRot = delta * (turnRate * speed);
        if (Math.abs(rotation) > maxRot) {
            if (rotation > 0.0f)
                rotation = maxRot;
            else
                rotation = -maxRot;
        }
        angle += rotation;
        bullet.setHeading(angle);
        bullet.updateRotation();
    }

    public void setTurnRate(float turnRate) {
        this.turnRate = turnRate;
    }
}
