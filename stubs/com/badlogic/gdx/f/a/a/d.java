// Stand-in for libGDX scenes.scene2d.actions.DelayAction (obfuscated name f.a.a.d): done once its duration has passed.
package com.badlogic.gdx.f.a.a;

public class d extends com.badlogic.gdx.scenes.scene2d.actions.TemporalAction {
    protected void update(float percent) { }
}
