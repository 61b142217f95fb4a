// Stand-in for libGDX Application (Gdx.app).
package com.badlogic.gdx;

public interface Application {
    /** getJavaHeap() in bytes */
    long getJavaHeap();
    void exit();
}
