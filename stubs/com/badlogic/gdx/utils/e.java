// Stand-in for libGDX utils.Disposable (obfuscated name e).
package com.badlogic.gdx.utils;

public interface e {
    /** dispose() */
    void d();
}
