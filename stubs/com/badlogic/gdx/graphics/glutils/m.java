// Stand-in for libGDX glutils.ShaderProgram (obfuscated name m): no shaders are compiled.
package com.badlogic.gdx.graphics.glutils;

public class m implements com.badlogic.gdx.utils.e {
    /** dispose() */
    public void d() { }
}
