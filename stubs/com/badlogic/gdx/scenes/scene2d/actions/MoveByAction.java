// Stand-in for libGDX scenes.scene2d.actions.MoveByAction: moves the actor by an amount over the duration.
package com.badlogic.gdx.scenes.scene2d.actions;

public class MoveByAction extends RelativeTemporalAction {
    private float amountX, amountY;

    public MoveByAction() { }

    protected void updateRelative(float percentDelta) { actor.moveBy(amountX * percentDelta, amountY * percentDelta); }

    public void setAmount(float x, float y) { amountX = x; amountY = y; }
    public float getAmountX() { return amountX; }
    public float getAmountY() { return amountY; }
}
