// Stand-in for libGDX scenes.scene2d.actions.MoveToAction: eases the actor's position to a point.
package com.badlogic.gdx.scenes.scene2d.actions;

public class MoveToAction extends com.badlogic.gdx.scenes.scene2d.actions.TemporalAction {
    private float startX, startY, endX, endY;

    public MoveToAction to(float x, float y) { endX = x; endY = y; return this; }
    @Override protected void begin() { startX = actor.getX(); startY = actor.getY(); super.begin(); }
    protected void update(float percent) { actor.setPosition(startX + (endX - startX) * percent, startY + (endY - startY) * percent); }
}
