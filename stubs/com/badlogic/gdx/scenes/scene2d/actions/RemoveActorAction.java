// Stand-in for libGDX scenes.scene2d.actions.RemoveActorAction: takes the actor out of its parent once.
package com.badlogic.gdx.scenes.scene2d.actions;

public class RemoveActorAction extends com.badlogic.gdx.scenes.scene2d.Action {
    private boolean removed;

    public boolean act(float delta) {
        if (!removed) { removed = true; actor.remove(); }
        return true;
    }

    @Override public void restart() { removed = false; }
}
