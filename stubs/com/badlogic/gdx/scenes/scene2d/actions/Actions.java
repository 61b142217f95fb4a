// Stand-in for libGDX scenes.scene2d.actions.Actions: makes actions; action(Class) takes them from a pool.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class Actions {
    /** action(Class): a pooled instance, handed back to its pool when taken off its actor. */
    public static <T extends Action> T action(Class<T> type) {
        Pool<T> pool = Pools.get(type);
        T action = pool.obtain();
        action.setPool(pool);
        return action;
    }

    /** Sets the duration and interpolation of a temporal action. */
    public static <T extends TemporalAction> T timed(T action, float duration, Interpolation interp) {
        action.setDuration(duration);
        action.setInterpolation(interp);
        return action;
    }

    /**
     * Each factory here except action(Class) builds a new, unpooled action, so nothing goes back
     * to a pool when it ends; libGDX's Actions gets every one through action(Class) from its
     * class's pool.
     */
    public static RemoveActorAction removeActor() { return new RemoveActorAction(); }
    public static AlphaAction fadeOut(float duration) { return alpha(0, duration); }
    public static AlphaAction fadeIn(float duration) { return alpha(1, duration); }
    public static DelayAction delay(float duration) { return timed(new DelayAction(), duration, null); }
    /** moveTo(x, y) at once */
    public static MoveToAction moveTo(float x, float y) { return moveTo(x, y, 0); }
    public static MoveToAction moveTo(float x, float y, float duration) { return moveTo(x, y, duration, null); }
    public static MoveToAction moveTo(float x, float y, float duration, Interpolation interp) { return timed(new MoveToAction().to(x, y), duration, interp); }
    public static MoveByAction moveBy(float x, float y, float duration) { return moveBy(x, y, duration, null); }
    public static MoveByAction moveBy(float x, float y, float duration, Interpolation interp) {
        MoveByAction move = new MoveByAction();
        move.setAmount(x, y);
        return timed(move, duration, interp);
    }
    public static Action sizeTo(final float width, final float height, float duration, Interpolation interp) {
        return timed(new TemporalAction() {
            float startW, startH;
            @Override protected void begin() { startW = actor.getWidth(); startH = actor.getHeight(); super.begin(); }
            protected void update(float p) { actor.setSize(startW + (width - startW) * p, startH + (height - startH) * p); }
        }, duration, interp);
    }
    public static Action sizeBy(final float width, final float height, float duration, Interpolation interp) {
        return timed(new RelativeTemporalAction() {
            protected void updateRelative(float p) { actor.setSize(actor.getWidth() + width * p, actor.getHeight() + height * p); }
        }, duration, interp);
    }
    public static ScaleToAction scaleTo(float x, float y, float duration) { return scaleTo(x, y, duration, null); }
    public static ScaleToAction scaleTo(float x, float y, float duration, Interpolation interp) { return timed(new ScaleToAction().to(x, y), duration, interp); }
    public static Action scaleBy(final float x, final float y, float duration, Interpolation interp) {
        return timed(new RelativeTemporalAction() {
            protected void updateRelative(float p) { actor.setScale(actor.getScaleX() + x * p, actor.getScaleY() + y * p); }
        }, duration, interp);
    }
    public static Action rotateTo(final float rotation, float duration, Interpolation interp) {
        return timed(new TemporalAction() {
            float start;
            @Override protected void begin() { start = actor.getRotation(); super.begin(); }
            protected void update(float p) { actor.setRotation(start + (rotation - start) * p); }
        }, duration, interp);
    }
    public static Action rotateBy(float amount, float duration) { return rotateBy(amount, duration, null); }
    public static Action rotateBy(final float amount, float duration, Interpolation interp) {
        return timed(new RelativeTemporalAction() {
            protected void updateRelative(float p) { actor.setRotation(actor.getRotation() + amount * p); }
        }, duration, interp);
    }
    public static AlphaAction alpha(float alpha, float duration) { return alpha(alpha, duration, null); }
    public static AlphaAction alpha(float alpha, float duration, Interpolation interp) { return timed(new AlphaAction().to(alpha), duration, interp); }
    /** color(color, duration, interpolation): eases the actor's colour to the given one. */
    public static Action color(final com.badlogic.gdx.graphics.Color end, float duration, Interpolation interp) {
        return timed(new TemporalAction() {
            final float[] start = new float[4];
            @Override protected void begin() {
                com.badlogic.gdx.graphics.Color c = actor.getColor();
                start[0] = c.r; start[1] = c.g; start[2] = c.b; start[3] = c.a;
                super.begin();
            }
            protected void update(float p) {
                actor.getColor().set(start[0] + (end.r - start[0]) * p, start[1] + (end.g - start[1]) * p, start[2] + (end.b - start[2]) * p,
                        start[3] + (end.a - start[3]) * p);
            }
        }, duration, interp);
    }
    public static Action touchable(final Touchable touchable) {
        return new Action() { public boolean act(float delta) { actor.setTouchable(touchable); return true; } };
    }
    public static Action visible(final boolean visible) {
        return new Action() { public boolean act(float delta) { actor.setVisible(visible); return true; } };
    }
    public static RunnableAction run(Runnable runnable) { return new RunnableAction().to(runnable); }
    public static RepeatAction repeat(int count, Action action) { return new RepeatAction().to(count, action); }
    public static RepeatAction forever(Action action) { return repeat(-1, action); }
    public static SequenceAction sequence(Action... actions) {
        SequenceAction sequence = new SequenceAction();
        for (Action action : actions) sequence.addAction(action);
        return sequence;
    }
    public static ParallelAction parallel(Action... actions) {
        ParallelAction parallel = new ParallelAction();
        for (Action action : actions) parallel.addAction(action);
        return parallel;
    }
}
