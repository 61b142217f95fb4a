// Stand-in for libGDX graphics.Mesh (obfuscated name h): only the forceVBO flag the game sets.
package com.badlogic.gdx.graphics;

public class h {
    /** forceVBO */
    public static boolean b;
}
