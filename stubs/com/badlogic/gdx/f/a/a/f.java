// Stand-in for libGDX scenes.scene2d.actions.MoveByAction (obfuscated name f.a.a.f).
package com.badlogic.gdx.f.a.a;

public class f extends com.badlogic.gdx.scenes.scene2d.actions.MoveByAction {
}
