// Stand-in for libGDX math.Interpolation (obfuscated name b): the same curves under the obfuscated class name.
package com.badlogic.gdx.math;

public class b extends Interpolation {
    private final Interpolation curve;

    public b(Interpolation curve) { this.curve = curve; }

    @Override public float apply(float a) { return curve.apply(a); }

    public static final b
        d = new b(Interpolation.d), e = new b(Interpolation.e), h = new b(Interpolation.h), t = new b(Interpolation.t),
        z = new b(Interpolation.z), B = new b(Interpolation.B), C = new b(Interpolation.C), F = new b(Interpolation.F),
        G = new b(Interpolation.G);
}
