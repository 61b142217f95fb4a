// Stand-in for libGDX math.MathUtils: random numbers and degree trigonometry.
package com.badlogic.gdx.math;

import java.util.Random;

public class MathUtils {
    public static Random random = new Random();

    /**
     * Exact Math.sin here; libGDX looks values up in a table.
     */
    public static float sinDeg(float degrees) { return (float) Math.sin(degrees * Math.PI / 180); }
    public static float cosDeg(float degrees) { return (float) Math.cos(degrees * Math.PI / 180); }

    /** 0..range inclusive. */
    public static int random(int range) { return random.nextInt(range + 1); }
    /** start..end inclusive. */
    public static int random(int start, int end) { return start + random.nextInt(end - start + 1); }
    public static float random(float start, float end) { return start + random.nextFloat() * (end - start); }
}
