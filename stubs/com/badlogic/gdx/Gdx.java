// Stand-in for libGDX Gdx: the backend objects, shared with the obfuscated twin e_2.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;

public class Gdx {
    public static Application a, app;
    public static Graphics b, graphics;
    public static Input d, input;
    public static Files e, files;
    public static GL20 g, gl;

    /** Points Gdx and e_2 at the same backend objects. */
    public static void set(Application app, Graphics graphics, Input input, Files files, GL20 gl) {
        a = Gdx.app = e_2.a = app;
        b = Gdx.graphics = e_2.b = graphics;
        d = Gdx.input = e_2.d = input;
        e = Gdx.files = e_2.e = files;
        g = Gdx.gl = e_2.g = gl;
    }
}
