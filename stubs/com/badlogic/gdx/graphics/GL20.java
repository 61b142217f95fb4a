// Stand-in for libGDX graphics.GL20: the GL calls the game makes; they draw nothing.
package com.badlogic.gdx.graphics;

public interface GL20 {
    int GL_COLOR_BUFFER_BIT = 0x4000;

    default void glClearColor(float red, float green, float blue, float alpha) { }
    default void glClear(int mask) { }
    default void glEnable(int cap) { }
    default void glBlendFunc(int sfactor, int dfactor) { }
}
