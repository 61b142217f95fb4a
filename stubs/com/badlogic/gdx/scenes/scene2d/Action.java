// Stand-in for libGDX scenes.scene2d.Action (real name): the base the game's own actions extend.
package com.badlogic.gdx.scenes.scene2d;

public abstract class Action extends com.badlogic.gdx.f.a.a_2 {
    public Action() { }

    public abstract boolean act(float delta);
}
