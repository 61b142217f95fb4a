// Stand-in for libGDX math.MathUtils (obfuscated name c).
package com.badlogic.gdx.math;

public class c {
    /** random(start, end) */
    public static float a(float start, float end) { return MathUtils.random(start, end); }
    /** random(range), inclusive */
    public static int a(int range) { return MathUtils.random(range); }
    /** random(start, end), inclusive */
    public static int a(int start, int end) { return MathUtils.random(start, end); }
    /** sinDeg */
    public static float c(float degrees) { return MathUtils.sinDeg(degrees); }
    /** cosDeg */
    public static float d(float degrees) { return MathUtils.cosDeg(degrees); }
}
