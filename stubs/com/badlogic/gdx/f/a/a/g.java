// Stand-in for libGDX scenes.scene2d.actions.MoveToAction (obfuscated; predicted name f.a.a.g): eases the actor's position to a point.
package com.badlogic.gdx.f.a.a;

public class g extends com.badlogic.gdx.scenes.scene2d.actions.TemporalAction {
    private float startX, startY, endX, endY;

    public g to(float x, float y) { endX = x; endY = y; return this; }
    @Override protected void begin() { startX = actor.getX(); startY = actor.getY(); super.begin(); }
    protected void update(float percent) { actor.setPosition(startX + (endX - startX) * percent, startY + (endY - startY) * percent); }
}
