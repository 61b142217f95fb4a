// Stand-in for libGDX scenes.scene2d.actions.DelayAction: done once its duration has passed.
package com.badlogic.gdx.scenes.scene2d.actions;

public class DelayAction extends com.badlogic.gdx.scenes.scene2d.actions.TemporalAction {
    protected void update(float percent) { }
}
