// Stand-in for libGDX scenes.scene2d.actions.ParallelAction (obfuscated name f.a.a.h).
package com.badlogic.gdx.f.a.a;

public class h extends com.badlogic.gdx.scenes.scene2d.actions.ParallelAction {
}
