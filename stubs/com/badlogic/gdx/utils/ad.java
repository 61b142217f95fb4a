// Stand-in for libGDX utils.StringBuilder (obfuscated name ad, guessed): the game only creates one and never uses it.
package com.badlogic.gdx.utils;

public class ad {
    public ad() { }
}
