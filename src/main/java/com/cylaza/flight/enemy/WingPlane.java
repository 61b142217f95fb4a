/*
 * Escort plane that fights on the player's side: configure loads the plane model at the spread
 * power level and picks the wing animation and bullet patterns by plane number. Plane 0 uses a
 * side-specific pattern chosen by the flipped flag, the sprite is mirrored when flipped, and every
 * shot is moved by -20 in y.
 */
package com.cylaza.flight.enemy;

import com.cylaza.flight.data.BulletPattern;
import com.cylaza.flight.data.GameState;

public class WingPlane extends Enemy {
    public WingPlane() {
        this.boxes = new int[1][4];
    }

    public void configure(int plane, boolean flipped) {
        loadModel(plane);
        this.playerSide = true;
        int wingNumber = plane + 1;
        setLevel(GameState.getSpreadPower());
        loadAnimation("wing" + wingNumber, "g_0");
        addShots(BulletPattern.getPatterns(wingNumber == 1 ? "liao1" + (flipped ? "zuo" : "you") : "liao" + wingNumber));
        toggleFlip(flipped, false);
        for (int shotIndex = 0; shotIndex < this.shots.size; shotIndex++) {
            this.shots.get(shotIndex).moveBy(0.0f, -20.0f);
        }
    }
}
