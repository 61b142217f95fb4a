// Stand-in for libGDX scenes.scene2d.actions.ScaleToAction (obfuscated; predicted name f.a.a.p): eases the actor's scale to a value.
package com.badlogic.gdx.f.a.a;

public class p extends com.badlogic.gdx.scenes.scene2d.actions.TemporalAction {
    private float startX, startY, endX, endY;

    public p to(float x, float y) { endX = x; endY = y; return this; }
    @Override protected void begin() { startX = actor.getScaleX(); startY = actor.getScaleY(); super.begin(); }
    protected void update(float percent) { actor.setScale(startX + (endX - startX) * percent, startY + (endY - startY) * percent); }
}
