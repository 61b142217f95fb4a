// Stand-in for libGDX scenes.scene2d.Touchable (obfuscated name i), mapped onto the real enum by position.
package com.badlogic.gdx.f.a;

public enum i {
    enabled, disabled, childrenOnly
}
