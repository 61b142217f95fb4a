// Stand-in for libGDX graphics.Mesh: only the forceVBO flag the game sets.
package com.badlogic.gdx.graphics;

public class Mesh {
    public static boolean forceVBO;
}
