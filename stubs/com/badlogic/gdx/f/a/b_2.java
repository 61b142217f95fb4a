// Stand-in for libGDX scenes.scene2d.Actor (obfuscated name b_2): the actor the game creates and extends; all members live in the real-named Actor.
package com.badlogic.gdx.f.a;

public class b_2 extends com.badlogic.gdx.scenes.scene2d.Actor {
    public b_2() { }
}
