// Stand-in for libGDX scenes.scene2d.actions.SequenceAction: runs its actions one after another, starting the next on the frame after one ends.
package com.badlogic.gdx.scenes.scene2d.actions;

public class SequenceAction extends ParallelAction {
    private int index;

    public SequenceAction() { }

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
