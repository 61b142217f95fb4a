// Stand-in for libGDX utils.StringBuilder (name guessed): the game only creates one and never uses it.
package com.badlogic.gdx.utils;

public class StringBuilder {
    public StringBuilder() { }
}
