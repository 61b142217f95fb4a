// Stand-in for libGDX math.Matrix4: a 4x4 column-major matrix holding the values only.
package com.badlogic.gdx.math;

public class Matrix4 {
    public final float[] val = new float[16];

    public Matrix4() { idt(); }

    public Matrix4 idt() { java.util.Arrays.fill(val, 0); val[0] = val[5] = val[10] = val[15] = 1; return this; }
    public Matrix4 set(Matrix4 m) { System.arraycopy(m.val, 0, val, 0, 16); return this; }
}
