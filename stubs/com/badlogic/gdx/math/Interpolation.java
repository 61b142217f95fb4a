// Stand-in for libGDX math.Interpolation: the 35 easing curves of the 0.9.x API under their obfuscated field letters.
package com.badlogic.gdx.math;

import java.util.function.DoubleUnaryOperator;

public abstract class Interpolation {
    /** a: 0 at 0, 1 at 1. */
    public abstract float apply(float a);

    private static Interpolation of(final DoubleUnaryOperator fn) {
        return new Interpolation() { public float apply(float a) { return (float) fn.applyAsDouble(a); } };
    }
    /** Joins an in-curve and an out-curve at the middle. */
    private static Interpolation inOut(final Interpolation in, final Interpolation out) {
        return of(x -> x <= 0.5 ? in.apply((float) x * 2) / 2 : out.apply((float) x * 2 - 1) / 2 + 0.5);
    }
    private static Interpolation powIn(int p) { return of(x -> Math.pow(x, p)); }
    private static Interpolation powOut(int p) { return of(x -> 1 - Math.pow(1 - x, p)); }
    /** Exponential curve base^(power*(x-1)), shifted and scaled so it runs exactly from 0 to 1. */
    private static Interpolation expIn(double base, double power) {
        double min = Math.pow(base, -power), scale = 1 / (1 - min);
        return of(x -> (Math.pow(base, power * (x - 1)) - min) * scale);
    }
    private static Interpolation mirror(final Interpolation in) { return of(x -> 1 - in.apply(1 - (float) x)); }
    /** Damped oscillation settling on 1. */
    private static final Interpolation elasticOut0 = of(x -> x >= 1 ? 1 : 1 - Math.pow(2, -10 * x) * Math.cos(x * 20));
    /** Overshooting ("back") curve that first pulls away from the start. */
    private static Interpolation swingIn(double s) { return of(x -> x * x * ((s + 1) * x - s)); }
    private static final Interpolation bounceOut0 = of(x -> {
        double k = 7.5625, d = 2.75;
        if (x < 1 / d) return k * x * x;
        if (x < 2 / d) { x -= 1.5 / d; return k * x * x + 0.75; }
        if (x < 2.5 / d) { x -= 2.25 / d; return k * x * x + 0.9375; }
        x -= 2.625 / d; return k * x * x + 0.984375;
    });

    public static final Interpolation
        a = of(x -> x),
        b = of(x -> x * x * x * (x * (x * 6 - 15) + 10)),
        c_3 = inOut(powIn(2), powOut(2)), d = powIn(2), e = powOut(2),
        f = inOut(powIn(3), powOut(3)), g = powIn(3), h = powOut(3),
        i = inOut(powIn(4), powOut(4)), j = powIn(4), k = powOut(4),
        l = inOut(powIn(5), powOut(5)), m = powIn(5), n = powOut(5),
        o = of(x -> (1 - Math.cos(x * Math.PI)) / 2), p = of(x -> 1 - Math.cos(x * Math.PI / 2)), q = of(x -> Math.sin(x * Math.PI / 2)),
        s = expIn(2, 10), t = mirror(s), r = inOut(s, t),
        v = expIn(2, 5), w = mirror(v), u = inOut(v, w),
        y = of(x -> 1 - Math.sqrt(1 - x * x)), z = of(x -> Math.sqrt(1 - (x - 1) * (x - 1))), x = inOut(y, z),
        C = elasticOut0, B = mirror(C), A = inOut(B, C),
        E = swingIn(2), F = mirror(E), D = inOut(swingIn(1.5), mirror(swingIn(1.5))),
        I = bounceOut0, H = mirror(I), G = inOut(H, I);
}
