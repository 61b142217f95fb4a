// Stand-in for libGDX scenes.scene2d.actions.RemoveActorAction (obfuscated; predicted name f.a.a.j): takes the actor out of its parent once.
package com.badlogic.gdx.f.a.a;

public class j extends com.badlogic.gdx.scenes.scene2d.Action {
    private boolean removed;

    public boolean act(float delta) {
        if (!removed) { removed = true; actor.a(); }
        return true;
    }

    @Override public void restart() { removed = false; }
}
