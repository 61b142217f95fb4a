// Stand-in for libGDX Gdx: the backend objects, shared with the obfuscated twin e_2.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;

public class Gdx {
    public static Application a;
    public static Graphics b, graphics;
    public static Input d;
    public static Files e, files;
    public static GL20 g;

    /** Points Gdx and e_2 at the same backend objects. */
    public static void set(Application app, Graphics graphics, Input input, Files files, GL20 gl) {
        a = e_2.a = app;
        b = Gdx.graphics = e_2.b = graphics;
        d = e_2.d = input;
        e = Gdx.files = e_2.e = files;
        g = e_2.g = gl;
    }
}
