// Stand-in for libGDX scenes.scene2d.Event (obfuscated; the project never names it): what is delivered to listeners, its target and whether one handled it.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class c_2 {
    private Actor target, listenerActor;
    private boolean handled, stopped;

    public Actor getTarget() { return target; }
    public void setTarget(Actor target) { this.target = target; }
    /** The actor whose listener gets the event now. */
    public Actor getListenerActor() { return listenerActor; }
    public void setListenerActor(Actor actor) { listenerActor = actor; }
    public void handle() { handled = true; }
    public boolean isHandled() { return handled; }
    /** Ends the delivery to further actors. */
    public void stop() { stopped = true; }
    public boolean isStopped() { return stopped; }
}
