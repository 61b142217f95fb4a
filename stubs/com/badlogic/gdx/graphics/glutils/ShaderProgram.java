// Stand-in for libGDX glutils.ShaderProgram: no shaders are compiled.
package com.badlogic.gdx.graphics.glutils;

public class ShaderProgram implements com.badlogic.gdx.utils.Disposable {
    public void dispose() { }
}
