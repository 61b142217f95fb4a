/*
 * Holds the UI texture atlases as static fields and gets or releases each one through GameAssets
 * by its pack path. Five shared atlases are fetched when the class is first initialized, and no
 * release method for them exists here. Every other atlas belongs to a load/unload pair named for
 * one screen or feature. A screen calls the load method before building actors from that field,
 * and the unload method when it leaves. Pairs that cover two packs, such as cg, menu, rank and
 * play, fetch both packs together and release both together.
 */
package com.cylaza.flight.data;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.cylaza.flight.core.GameAssets;

public class UiAtlas {
    /**
     * These static initializers run once, the first time the class is touched, so the first access
     * to any UiAtlas member already needs GameAssets to be able to load these packs.
     */
    public static TextureAtlas publicAtlas = GameAssets.getTextureAtlas("ui/public.pack");
    public static TextureAtlas publicBgAtlas = GameAssets.getTextureAtlas("ui/public_bg.pack");
    public static TextureAtlas payAtlas = GameAssets.getTextureAtlas("ui/pay.pack");
    public static TextureAtlas openAtlas = GameAssets.getTextureAtlas("ui/open.pack");
    public static TextureAtlas shoppingAtlas = GameAssets.getTextureAtlas("ui/shopping.pack");

    /**
     * Screen-specific fields stay null until their load method runs, so read them only between the
     * matching load and unload calls.
     */
    public static TextureAtlas cgAtlas;
    public static TextureAtlas cgButtonAtlas;

    public static TextureAtlas menuAtlas;
    public static TextureAtlas getAtlas;

    public static TextureAtlas achievementAtlas;
    public static TextureAtlas evaluationAtlas;
    public static TextureAtlas planeAtlas;
    public static TextureAtlas upgradeAtlas;
    public static TextureAtlas rankAtlas;
    public static TextureAtlas rankBgAtlas;
    public static TextureAtlas playAtlas;
    public static TextureAtlas pauseAtlas;
    public static TextureAtlas supplyAtlas;

    public static void loadNone() {
    }

    public static void loadCg() {
        cgAtlas = GameAssets.getTextureAtlas("ui/cg.pack");
        cgButtonAtlas = GameAssets.getTextureAtlas("ui/cgbutton.pack");
    }

    /**
     * Releases by the same path strings that loadCg used; each unload must name exactly the packs
     * its load fetched.
     */
    public static void unloadCg() {
        GameAssets.releaseTextureAtlas("ui/cg.pack");
        GameAssets.releaseTextureAtlas("ui/cgbutton.pack");
    }

    public static void loadMenu() {
        menuAtlas = GameAssets.getTextureAtlas("ui/menu.pack");
        getAtlas = GameAssets.getTextureAtlas("ui/get.pack");
    }

    public static void unloadMenu() {
        GameAssets.releaseTextureAtlas("ui/menu.pack");
        GameAssets.releaseTextureAtlas("ui/get.pack");
    }

    public static void loadAchievement() {
        achievementAtlas = GameAssets.getTextureAtlas("ui/achievement.pack");
    }

    public static void unloadAchievement() {
        GameAssets.releaseTextureAtlas("ui/achievement.pack");
    }

    public static void loadEvaluation() {
        evaluationAtlas = GameAssets.getTextureAtlas("ui/evaluation.pack");
    }

    public static void unloadEvaluation() {
        GameAssets.releaseTextureAtlas("ui/evaluation.pack");
    }

    public static void loadPlane() {
        planeAtlas = GameAssets.getTextureAtlas("ui/plane.pack");
    }

    public static void unloadPlane() {
        GameAssets.releaseTextureAtlas("ui/plane.pack");
    }

    public static void loadUpgrade() {
        upgradeAtlas = GameAssets.getTextureAtlas("ui/upgrade.pack");
    }

    public static void unloadUpgrade() {
        GameAssets.releaseTextureAtlas("ui/upgrade.pack");
    }

    public static void loadRank() {
        rankAtlas = GameAssets.getTextureAtlas("ui/rank.pack");
        rankBgAtlas = GameAssets.getTextureAtlas("ui/rank_bg.pack");
    }

    public static void unloadRank() {
        GameAssets.releaseTextureAtlas("ui/rank.pack");
        GameAssets.releaseTextureAtlas("ui/rank_bg.pack");
    }

    /**
     * Play and pause packs are always fetched and released together, so the pause atlas is
     * available whenever the play atlas is.
     */
    public static void loadPlay() {
        playAtlas = GameAssets.getTextureAtlas("ui/play.pack");
        pauseAtlas = GameAssets.getTextureAtlas("ui/pause.pack");
    }

    public static void unloadPlay() {
        GameAssets.releaseTextureAtlas("ui/play.pack");
        GameAssets.releaseTextureAtlas("ui/pause.pack");
    }

    public static void loadSupply() {
        supplyAtlas = GameAssets.getTextureAtlas("ui/supply.pack");
    }

    public static void unloadSupply() {
        GameAssets.releaseTextureAtlas("ui/supply.pack");
    }

}
