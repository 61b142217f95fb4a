// Stand-in for libGDX scenes.scene2d.EventListener: takes events; true means handled.
package com.badlogic.gdx.scenes.scene2d;

public interface EventListener {
    boolean handle(Event event);
}
