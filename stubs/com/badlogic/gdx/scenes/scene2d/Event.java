// Stand-in for libGDX scenes.scene2d.Event: what is delivered to listeners, the actor whose listener gets it and whether one handled it.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Event {
    private Actor listenerActor;
    private boolean handled;

    /** The actor whose listener gets the event now. */
    public Actor getListenerActor() { return listenerActor; }
    public void setListenerActor(Actor actor) { listenerActor = actor; }
    public void handle() { handled = true; }
    public boolean isHandled() { return handled; }
}
