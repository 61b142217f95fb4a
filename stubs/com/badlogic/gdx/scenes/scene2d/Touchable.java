// Stand-in for libGDX scenes.scene2d.Touchable: whether hits reach an actor, its children only, or neither.
package com.badlogic.gdx.scenes.scene2d;

public enum Touchable {
    enabled, disabled, childrenOnly
}
