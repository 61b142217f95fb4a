// Stand-in for libGDX scenes.scene2d.actions.AlphaAction: eases the actor's colour alpha to a value.
package com.badlogic.gdx.scenes.scene2d.actions;

public class AlphaAction extends com.badlogic.gdx.scenes.scene2d.actions.TemporalAction {
    private float start, end;

    public AlphaAction to(float alpha) { end = alpha; return this; }
    @Override protected void begin() { start = actor.getColor().a; super.begin(); }
    protected void update(float percent) { actor.getColor().a = start + (end - start) * percent; }
}
