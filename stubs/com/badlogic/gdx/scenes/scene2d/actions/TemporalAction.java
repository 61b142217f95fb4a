// Stand-in for libGDX scenes.scene2d.actions.TemporalAction: runs over a duration, handing update() the eased fraction done.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.math.Interpolation;

public abstract class TemporalAction extends com.badlogic.gdx.scenes.scene2d.Action {
    private float duration, time;
    private Interpolation interpolation;
    private boolean began, complete;

    public TemporalAction() { }

    /**
     * There is no reverse flag and no end() call once complete here, unlike libGDX.
     */
    public boolean act(float delta) {
        if (complete) return true;
        if (!began) { begin(); began = true; }
        time += delta;
        complete = time >= duration;
        float percent = complete ? 1 : time / duration;
        if (interpolation != null) percent = interpolation.apply(percent);
        update(percent);
        return complete;
    }

    /** Called on the first act, before the first update. */
    protected void begin() { onStart(); }
    /** Called from begin(); HomingActor starts its search here. */
    public void onStart() { }
    /** percent: 0 at the start, 1 at the end, passed through the interpolation. */
    protected abstract void update(float percent);

    @Override public void restart() { time = 0; began = false; complete = false; }
    @Override public void reset() { super.reset(); interpolation = null; }

    public void setDuration(float duration) { this.duration = duration; }
    public float getDuration() { return duration; }
    public void setInterpolation(Interpolation interpolation) { this.interpolation = interpolation; }
}
