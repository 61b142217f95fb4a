// Stand-in for libGDX scenes.scene2d.EventListener (obfuscated; the project never names it): takes events; true means handled.
package com.badlogic.gdx.f.a;

public interface d {
    boolean handle(c_2 event);
}
