// Stand-in for libGDX scenes.scene2d.InputEvent: a touch on the stage, in stage coordinates.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.math.Vector2;

public class InputEvent extends Event {
    /**
     * Unlike libGDX, there are no key, mouseMoved or scrolled types.
     */
    public enum Type { touchDown, touchUp, touchDragged, enter, exit }

    private final Type type;
    private final float stageX, stageY;
    private final int pointer, button;
    private final Actor relatedActor;

    public InputEvent(Type type, float stageX, float stageY, int pointer, int button, Actor relatedActor) {
        this.type = type; this.stageX = stageX; this.stageY = stageY; this.pointer = pointer; this.button = button; this.relatedActor = relatedActor;
    }

    public Type getType() { return type; }
    public float getStageX() { return stageX; }
    public float getStageY() { return stageY; }
    public int getPointer() { return pointer; }
    public int getButton() { return button; }
    /** For enter, the actor left; for exit, the actor entered. */
    public Actor getRelatedActor() { return relatedActor; }

    /** The touch point in the local coordinates of the given actor. */
    public Vector2 toCoordinates(com.badlogic.gdx.scenes.scene2d.Actor actor) { return actor.stageToLocalCoordinates(new Vector2(stageX, stageY)); }
}
