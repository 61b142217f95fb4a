// Stand-in for libGDX scenes.scene2d.actions.RunnableAction (obfuscated; predicted name f.a.a.n): runs a Runnable once.
package com.badlogic.gdx.f.a.a;

public class n extends com.badlogic.gdx.scenes.scene2d.Action {
    private Runnable runnable;
    private boolean ran;

    public n to(Runnable runnable) { this.runnable = runnable; return this; }

    public boolean act(float delta) {
        if (!ran) { ran = true; runnable.run(); }
        return true;
    }

    @Override public void restart() { ran = false; }
}
