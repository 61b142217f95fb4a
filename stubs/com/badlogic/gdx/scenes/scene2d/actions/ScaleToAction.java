// Stand-in for libGDX scenes.scene2d.actions.ScaleToAction: eases the actor's scale to a value.
package com.badlogic.gdx.scenes.scene2d.actions;

public class ScaleToAction extends com.badlogic.gdx.scenes.scene2d.actions.TemporalAction {
    private float startX, startY, endX, endY;

    /**
     * libGDX sets this target with setScale(x, y) instead.
     */
    public ScaleToAction to(float x, float y) { endX = x; endY = y; return this; }
    @Override protected void begin() { startX = actor.getScaleX(); startY = actor.getScaleY(); super.begin(); }
    protected void update(float percent) { actor.setScale(startX + (endX - startX) * percent, startY + (endY - startY) * percent); }
}
