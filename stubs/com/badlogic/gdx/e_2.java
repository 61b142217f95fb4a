// Stand-in for libGDX Gdx (obfuscated name e_2); Gdx.set fills both classes with the same objects.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;

public class e_2 {
    public static Application a;
    public static Graphics b;
    public static Input d;
    public static Files e;
    public static GL20 g;
}
