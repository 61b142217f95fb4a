// Stand-in for libGDX scenes.scene2d.Event (obfuscated; the project never names it): what is delivered to listeners, the actor whose listener gets it and whether one handled it.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class c_2 {
    private Actor listenerActor;
    private boolean handled;

    /** The actor whose listener gets the event now. */
    public Actor getListenerActor() { return listenerActor; }
    public void setListenerActor(Actor actor) { listenerActor = actor; }
    public void handle() { handled = true; }
    public boolean isHandled() { return handled; }
}
