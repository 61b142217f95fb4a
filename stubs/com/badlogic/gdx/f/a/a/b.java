// Stand-in for libGDX scenes.scene2d.actions.AlphaAction (obfuscated name f.a.a.b): eases the actor's colour alpha to a value.
package com.badlogic.gdx.f.a.a;

public class b extends com.badlogic.gdx.scenes.scene2d.actions.TemporalAction {
    private float start, end;

    public b to(float alpha) { end = alpha; return this; }
    @Override protected void begin() { start = actor.v().s; super.begin(); }
    protected void update(float percent) { actor.v().s = start + (end - start) * percent; }
}
