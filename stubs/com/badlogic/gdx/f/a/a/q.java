// Stand-in for libGDX scenes.scene2d.actions.SequenceAction (obfuscated name f.a.a.q): runs its actions one after another, the next starting on the frame after one ends.
package com.badlogic.gdx.f.a.a;

public class q extends com.badlogic.gdx.scenes.scene2d.actions.SequenceAction {
    /** addAction */
    public void a(com.badlogic.gdx.f.a.a_2 action) { addAction(action); }
}
