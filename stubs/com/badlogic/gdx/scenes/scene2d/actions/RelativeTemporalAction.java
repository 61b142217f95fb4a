// Stand-in for libGDX scenes.scene2d.actions.RelativeTemporalAction: hands updateRelative() the fraction done since the last update.
package com.badlogic.gdx.scenes.scene2d.actions;

public abstract class RelativeTemporalAction extends TemporalAction {
    private float lastPercent;

    public RelativeTemporalAction() { }

    @Override protected void begin() { lastPercent = 0; super.begin(); }
    @Override public void restart() { super.restart(); lastPercent = 0; }

    /** Not final here: HomingActor overrides it. */
    protected void update(float percent) {
        updateRelative(percent - lastPercent);
        lastPercent = percent;
    }

    protected abstract void updateRelative(float percentDelta);
}
