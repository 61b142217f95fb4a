// Stand-in for libGDX math.MathUtils: random numbers and degree trigonometry.
package com.badlogic.gdx.math;

import java.util.Random;

public class MathUtils {
    public static final float PI = (float) Math.PI;
    public static final float degreesToRadians = PI / 180, radiansToDegrees = 180 / PI;
    public static Random random = new Random();

    public static float sinDeg(float degrees) { return (float) Math.sin(degrees * Math.PI / 180); }
    public static float cosDeg(float degrees) { return (float) Math.cos(degrees * Math.PI / 180); }
    public static float sin(float radians) { return (float) Math.sin(radians); }
    public static float cos(float radians) { return (float) Math.cos(radians); }
    public static float atan2(float y, float x) { return (float) Math.atan2(y, x); }

    /** 0..range inclusive. */
    public static int random(int range) { return random.nextInt(range + 1); }
    /** start..end inclusive. */
    public static int random(int start, int end) { return start + random.nextInt(end - start + 1); }
    public static float random() { return random.nextFloat(); }
    public static float random(float range) { return random.nextFloat() * range; }
    public static float random(float start, float end) { return start + random.nextFloat() * (end - start); }
    public static boolean randomBoolean() { return random.nextBoolean(); }

    /** random(int) */
    public static int a(int range) { return random(range); }

    public static float clamp(float v, float min, float max) { return v < min ? min : v > max ? max : v; }
}
