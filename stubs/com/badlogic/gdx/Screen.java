// Stand-in for libGDX Screen: the game's BaseScreen implements it. No member is called through it.
package com.badlogic.gdx;

public interface Screen {
}
