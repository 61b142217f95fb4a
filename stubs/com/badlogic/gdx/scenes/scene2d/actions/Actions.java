// Stand-in for libGDX scenes.scene2d.actions.Actions (real name): makes actions, some under obfuscated method names; action(Class) takes them from a pool.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.f.a.a_2;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

public class Actions {
    /** action(Class): a pooled instance, handed back to its pool when taken off its actor. */
    public static <T extends a_2> T action(Class<T> type) {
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

    /** delay(duration) */
    public static Action c(float duration) { return com.badlogic.gdx.f.a.a.a.c(duration); }
    /** moveBy(x, y, duration) */
    public static Action b(float x, float y, float duration) { return b(x, y, duration, null); }
    /** moveTo(x, y, duration, interpolation) */
    public static Action a(float x, float y, float duration, Interpolation interp) { return timed(new com.badlogic.gdx.f.a.a.g().to(x, y), duration, interp); }
    /** moveBy(x, y, duration, interpolation) */
    public static Action b(float x, float y, float duration, Interpolation interp) {
        MoveByAction move = new MoveByAction();
        move.setAmount(x, y);
        return timed(move, duration, interp);
    }
    /** sizeTo(width, height, duration, interpolation) */
    public static Action c(final float width, final float height, float duration, Interpolation interp) {
        return timed(new TemporalAction() {
            float startW, startH;
            @Override protected void begin() { startW = actor.getWidth(); startH = actor.getHeight(); super.begin(); }
            protected void update(float p) { actor.setSize(startW + (width - startW) * p, startH + (height - startH) * p); }
        }, duration, interp);
    }
    /** sizeBy(width, height, duration, interpolation) */
    public static Action d(final float width, final float height, float duration, Interpolation interp) {
        return timed(new RelativeTemporalAction() {
            protected void updateRelative(float p) { actor.setSize(actor.getWidth() + width * p, actor.getHeight() + height * p); }
        }, duration, interp);
    }
    /** scaleTo(x, y, duration, interpolation) */
    public static Action e(float x, float y, float duration, Interpolation interp) { return timed(new com.badlogic.gdx.f.a.a.p().to(x, y), duration, interp); }
    /** scaleBy(x, y, duration, interpolation) */
    public static Action f(final float x, final float y, float duration, Interpolation interp) {
        return timed(new RelativeTemporalAction() {
            protected void updateRelative(float p) { actor.setScale(actor.getScaleX() + x * p, actor.getScaleY() + y * p); }
        }, duration, interp);
    }
    /** rotateTo(rotation, duration, interpolation) */
    public static Action a(final float rotation, float duration, Interpolation interp) {
        return timed(new TemporalAction() {
            float start;
            @Override protected void begin() { start = actor.getRotation(); super.begin(); }
            protected void update(float p) { actor.setRotation(start + (rotation - start) * p); }
        }, duration, interp);
    }
    /** rotateBy(amount, duration, interpolation) */
    public static Action b(final float amount, float duration, Interpolation interp) {
        return timed(new RelativeTemporalAction() {
            protected void updateRelative(float p) { actor.setRotation(actor.getRotation() + amount * p); }
        }, duration, interp);
    }
    /** alpha(alpha, duration, interpolation) */
    public static Action c(float alpha, float duration, Interpolation interp) { return timed(new com.badlogic.gdx.f.a.a.b().to(alpha), duration, interp); }
    /** color(color, duration, interpolation): eases the actor's colour to the given one. */
    public static Action color(final com.badlogic.gdx.graphics.Color end, float duration, Interpolation interp) {
        return timed(new TemporalAction() {
            final float[] start = new float[4];
            @Override protected void begin() {
                com.badlogic.gdx.graphics.b c = actor.v();
                start[0] = c.p; start[1] = c.q_2; start[2] = c.r; start[3] = c.s;
                super.begin();
            }
            protected void update(float p) {
                actor.v().set(start[0] + (end.p - start[0]) * p, start[1] + (end.q_2 - start[1]) * p, start[2] + (end.r - start[2]) * p,
                        start[3] + (end.s - start[3]) * p);
            }
        }, duration, interp);
    }
    /** touchable(touchable) */
    public static Action touchable(final Touchable touchable) {
        return new Action() { public boolean act(float delta) { actor.setTouchable(touchable); return true; } };
    }
    /** visible(visible) */
    public static Action visible(final boolean visible) {
        return new Action() { public boolean act(float delta) { actor.setVisible(visible); return true; } };
    }
    public static Action run(Runnable runnable) { return new com.badlogic.gdx.f.a.a.n().to(runnable); }
    public static Action repeat(int count, a_2 action) { return new com.badlogic.gdx.f.a.a.k().to(count, action); }
    /** sequence(actions...) */
    public static SequenceAction a(a_2... actions) {
        SequenceAction sequence = new SequenceAction();
        for (a_2 action : actions) sequence.addAction(action);
        return sequence;
    }
    /** parallel(actions...) */
    public static ParallelAction b(a_2... actions) {
        ParallelAction parallel = new ParallelAction();
        for (a_2 action : actions) parallel.addAction(action);
        return parallel;
    }
}
