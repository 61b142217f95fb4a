// Stand-in for libGDX math.Interpolation: the 35 easing curves of the 0.9.x API.
package com.badlogic.gdx.math;

import java.util.function.DoubleUnaryOperator;

/**
 * Only apply(a) is offered; libGDX also has apply(start, end, a), which maps the curve onto a
 * range.
 */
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
        linear = of(x -> x),
        fade = of(x -> x * x * x * (x * (x * 6 - 15) + 10)),
        pow2 = inOut(powIn(2), powOut(2)), pow2In = powIn(2), pow2Out = powOut(2),
        pow3 = inOut(powIn(3), powOut(3)), pow3In = powIn(3), pow3Out = powOut(3),
        pow4 = inOut(powIn(4), powOut(4)), pow4In = powIn(4), pow4Out = powOut(4),
        pow5 = inOut(powIn(5), powOut(5)), pow5In = powIn(5), pow5Out = powOut(5),
        sine = of(x -> (1 - Math.cos(x * Math.PI)) / 2), sineIn = of(x -> 1 - Math.cos(x * Math.PI / 2)), sineOut = of(x -> Math.sin(x * Math.PI / 2)),
        exp10In = expIn(2, 10), exp10Out = mirror(exp10In), exp10 = inOut(exp10In, exp10Out),
        exp5In = expIn(2, 5), exp5Out = mirror(exp5In), exp5 = inOut(exp5In, exp5Out),
        circleIn = of(x -> 1 - Math.sqrt(1 - x * x)), circleOut = of(x -> Math.sqrt(1 - (x - 1) * (x - 1))), circle = inOut(circleIn, circleOut),
        elasticOut = elasticOut0, elasticIn = mirror(elasticOut), elastic = inOut(elasticIn, elasticOut),
        swingIn = swingIn(2), swingOut = mirror(swingIn), swing = inOut(swingIn(1.5), mirror(swingIn(1.5))),
        bounceOut = bounceOut0, bounceIn = mirror(bounceOut), bounce = inOut(bounceIn, bounceOut);
}
