// Stand-in for libGDX scenes.scene2d.actions.Actions (obfuscated name f.a.a.a): makes the obfuscated actions.
package com.badlogic.gdx.f.a.a;

import com.badlogic.gdx.f.a.a_2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class a {
    /** removeActor() */
    public static j a() { return new j(); }
    /** sequence() */
    public static q b() { return new q(); }
    /** fadeOut(duration) */
    public static b a(float duration) { return c(0, duration); }
    /** fadeIn(duration) */
    public static b b(float duration) { return c(1, duration); }
    /** delay(duration) */
    public static d c(float duration) { return Actions.timed(new d(), duration, null); }
    /** moveTo(x, y) at once */
    public static g a(float x, float y) { return a(x, y, 0); }
    /** rotateBy(amount, duration) */
    public static a_2 b(float amount, float duration) { return Actions.b(amount, duration, null); }
    /** alpha(alpha, duration) */
    public static b c(float alpha, float duration) { return c(alpha, duration, null); }
    /** moveTo(x, y, duration) */
    public static g a(float x, float y, float duration) { return a(x, y, duration, null); }
    /** moveBy(x, y, duration) */
    public static f b(float x, float y, float duration) { return b(x, y, duration, null); }
    /** scaleTo(x, y, duration) */
    public static p c(float x, float y, float duration) { return e(x, y, duration, null); }
    /** moveTo(x, y, duration, interpolation) */
    public static g a(float x, float y, float duration, com.badlogic.gdx.math.b interp) { return Actions.timed(new g().to(x, y), duration, interp); }
    /** moveBy(x, y, duration, interpolation) */
    public static f b(float x, float y, float duration, com.badlogic.gdx.math.b interp) {
        f move = new f();
        move.setAmount(x, y);
        return Actions.timed(move, duration, interp);
    }
    /** scaleTo(x, y, duration, interpolation) */
    public static p e(float x, float y, float duration, com.badlogic.gdx.math.b interp) { return Actions.timed(new p().to(x, y), duration, interp); }
    /** alpha(alpha, duration, interpolation) */
    public static b c(float alpha, float duration, com.badlogic.gdx.math.b interp) { return Actions.timed(new b().to(alpha), duration, interp); }
    /** visible(visible) */
    public static a_2 a(boolean visible) { return Actions.visible(visible); }
    /** run(runnable) */
    public static n a(Runnable runnable) { return new n().to(runnable); }
    /** sequence(actions...) */
    public static q a(a_2... actions) {
        q sequence = new q();
        for (a_2 action : actions) sequence.a(action);
        return sequence;
    }
    /** forever(action) */
    public static k b(a_2 action) { return a(-1, action); }
    /** parallel(actions...) */
    public static h b(a_2 first, a_2 second, a_2... more) {
        h parallel = new h();
        parallel.addAction(first);
        parallel.addAction(second);
        for (a_2 action : more) parallel.addAction(action);
        return parallel;
    }
    /** repeat(count, action) */
    public static k a(int count, a_2 action) { return new k().to(count, action); }
}
