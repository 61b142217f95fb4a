// Stand-in for libGDX g2d.BitmapFont (real name): the obfuscated a under its real name.
package com.badlogic.gdx.graphics.g2d;

public class BitmapFont extends a {
    public BitmapFont(Data data, i[] regions) { super(data, regions); }
}
