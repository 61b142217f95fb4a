// Stand-in for libGDX scenes.scene2d.Group (real name): the obfuscated group e, drawn through draw(SpriteBatch, float) so subclasses may wrap it.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.g;

public class Group extends com.badlogic.gdx.f.a.e {
    public Group() { }

    @Override public void a(g batch, float parentAlpha) { draw((SpriteBatch) batch, parentAlpha); }

    /** The group drawing; the stage's batch is always a g. */
    public void draw(SpriteBatch batch, float parentAlpha) { super.a((g) batch, parentAlpha); }
}
