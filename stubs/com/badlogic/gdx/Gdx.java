// Stand-in for libGDX Gdx: the backend objects (app, graphics, input, files, gl), filled by Gdx.set.
package com.badlogic.gdx;

import com.badlogic.gdx.graphics.GL20;

public class Gdx {
    public static Application app;
    public static Graphics graphics;
    public static Input input;
    public static Files files;
    public static GL20 gl;

    /** Points Gdx at the backend objects. */
    public static void set(Application app, Graphics graphics, Input input, Files files, GL20 gl) {
        Gdx.app = app;
        Gdx.graphics = graphics;
        Gdx.input = input;
        Gdx.files = files;
        Gdx.gl = gl;
    }
}
