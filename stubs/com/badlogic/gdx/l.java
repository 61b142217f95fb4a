// Stand-in for libGDX Screen (obfuscated name l); the game's BaseScreen implements it. No member is called through it.
package com.badlogic.gdx;

public interface l {
}
