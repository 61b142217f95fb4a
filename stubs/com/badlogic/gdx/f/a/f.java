// Stand-in for libGDX scenes.scene2d.InputEvent (obfuscated name f): a touch on the stage, in stage coordinates.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.math.Vector2;

public class f extends c_2 {
    public enum Type { touchDown, touchUp, touchDragged, enter, exit }

    private final Type type;
    private final float stageX, stageY;
    private final int pointer, button;
    private final b_2 relatedActor;

    public f(Type type, float stageX, float stageY, int pointer, int button, b_2 relatedActor) {
        this.type = type; this.stageX = stageX; this.stageY = stageY; this.pointer = pointer; this.button = button; this.relatedActor = relatedActor;
    }

    public Type getType() { return type; }
    public float getStageX() { return stageX; }
    public float getStageY() { return stageY; }
    public int getPointer() { return pointer; }
    public int getButton() { return button; }
    /** For enter, the actor left; for exit, the actor entered. */
    public b_2 getRelatedActor() { return relatedActor; }

    /** The touch point in the local coordinates of the given actor. */
    public Vector2 toCoordinates(com.badlogic.gdx.scenes.scene2d.Actor actor) { return actor.stageToLocalCoordinates(new Vector2(stageX, stageY)); }
}
