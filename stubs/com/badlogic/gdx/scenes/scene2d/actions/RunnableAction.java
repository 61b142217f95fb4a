// Stand-in for libGDX scenes.scene2d.actions.RunnableAction: runs a Runnable once.
package com.badlogic.gdx.scenes.scene2d.actions;

/**
 * Unlike libGDX, reset() here leaves the runnable set.
 */
public class RunnableAction extends com.badlogic.gdx.scenes.scene2d.Action {
    private Runnable runnable;
    private boolean ran;

    public RunnableAction to(Runnable runnable) { this.runnable = runnable; return this; }

    public boolean act(float delta) {
        if (!ran) { ran = true; runnable.run(); }
        return true;
    }

    @Override public void restart() { ran = false; }
}
