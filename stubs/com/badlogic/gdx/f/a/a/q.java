// Stand-in for libGDX scenes.scene2d.actions.SequenceAction (obfuscated name f.a.a.q): runs its actions one after another, the next starting on the frame after one ends.
package com.badlogic.gdx.f.a.a;

public class q extends h {
    private int index;

    /** addAction */
    public void a(com.badlogic.gdx.f.a.a_2 action) { addAction(action); }

    public boolean act(float delta) {
        if (index >= actions.size()) return true;
        if (actions.get(index).act(delta)) {
            if (actor == null) return true;
            index++;
        }
        return index >= actions.size();
    }

    @Override public void restart() { super.restart(); index = 0; }
}
