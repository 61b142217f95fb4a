package com.cylaza.flight.core;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.utils.ab;
import com.badlogic.gdx.utils.ad;
import com.badlogic.gdx.utils.s;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.data.ObjectPool;

import java.util.Comparator;

public final class StageRenderer {
    private static g batch;
    private static s<String, Updater> updaters = new s<>();
    public static com.badlogic.gdx.graphics.glutils.m debugRenderer;
    private static b clearColor = b.c;
    private static float offsetX, offsetY;
    private static float deltaTime;
    private static double totalTime;
    private static float frameTime = 1 / 30f;
    private static long lastFrameTime = 0;
    private static int targetFps = 60;
    private static int currentFps = 60;
    private static ad tempBuffer = new ad();
    private static h stage;
    private static boolean updatesPaused = false;
    private static RenderCallback renderer;

    /**
     * Clears every layer and all object pools, then requests a garbage collection.
     */
    public static void resetAll() {
        Layer[] layers = Layer.values();
        for (int i = 0; i < layers.length; i++) {
            clearLayer(layers[i]);
        }
        ObjectPool.freeAllPools();
        System.gc();
    }

    /**
     * Runs every updater each frame; any updater returning true is removed after its call.
     */
    private static void updateUpdaters(float deltaTime) {
        if (updatesPaused) {
            return;
        }
        for (Updater updater : updaters.c()) {
            boolean done = updater.update(deltaTime);
            if (done) {
                updaters.b(updaters.a(updater, true));
            }
        }
    }

    public static void setup(float w, float h, float x, float y, RenderCallback renderer) {
        // Must be set before the batch and stage are created.
        com.badlogic.gdx.graphics.h.b = true;
        if (e_2.b.a()) {
            debugRenderer = g.a();
        }
        offsetX = x;
        offsetY = y;
        StageRenderer.renderer = renderer;
        // The sprite batch is shared with the stage; ShapeDrawer ends and restarts it around shape
        // drawing.
        batch = new g(3000, 1);
        stage = new h(w, h, false, batch);
        getCamera().a(true, w, h);
        getCamera().a(x, y);
        e_2.d.a(stage);
        // Layers are added in enum declaration order, which sets their draw order on the stage.
        addAllLayers();
        onInit();
    }

    public static void resize(int w, int h) {
        // Defaults to a viewport 848 units tall; the branches then rescale using the
        // width-to-height ratio.
        float viewportWidth = w, viewportHeight = 848, x = 0, y = 0, ratio = w / (float) h;
        if (ratio != 0) {
            if (ratio < 0) {
                viewportWidth = ratio * 848;
                x = 480 - viewportWidth / 2;
            } else if (ratio > 0) {
                // Keeps the width at 480 and derives the height from the aspect ratio, e.g. a
                // 1080x1920 screen gives ratio 0.5625 and a height of about 853.
                viewportHeight = 480 / ratio;
                // Rounds to the nearest whole number, though line 307 then overwrites it with the
                // truncated stage height.
                GameMain.screenHeight = (int) (viewportHeight + 0.5);
                viewportWidth = 480;
            } else {
                viewportHeight = h;
            }
        } else {
            viewportWidth = 480;
        }
        stage.a(viewportWidth, viewportHeight);
        StageRenderer.offsetX = x;
        StageRenderer.offsetY = y;
        GameMain.screenHeight = getIntHeight();
    }

    public static void sortChildren(e group, Comparator comparator) {
        ab.a().a(group.B(), comparator);
    }

    public static void setClearColor(b clearColor) {
        StageRenderer.clearColor = clearColor;
    }

    public static void addLayerListener(Layer id, b_2 listener) {
        getLayer(id).b(listener);
    }

    public static void clearLayer(Layer id) {
        getLayer(id).g();
    }

    public static void removeLayerListener(Layer id, b_2 listener) {
        getLayer(id).c(listener);
    }

    public static PausableGroup getLayer(Layer id) {
        return id.getGroup();
    }

    public static void actRoot() {
        getRoot().f();
    }

    public static com.badlogic.gdx.graphics.i getCamera() {
        return (com.badlogic.gdx.graphics.i) stage.h();
    }

    public static void sortLayer(Layer id) {
        sortChildren(getLayer(id), id.getSorter());
    }

    public static float getDeltaTime() {
        return deltaTime;
    }

    private static void addLayer(Layer layer) {
        PausableGroup pausableGroup = new PausableGroup();
        layer.setGroup(pausableGroup);
        stage.a(pausableGroup);
    }

    public static int getIntHeight() {
        return (int) stage.g();
    }

    public static float getFrameTime() {
        return frameTime;
    }

    public static h getStage() {
        return stage;
    }

    public static float getStageHeight() {
        return stage.g();

    }

    public static e getRoot() {
        return stage.i();
    }

    /**
     * Order per frame: clear, re-sort layers, run updaters, act the stage, draw it, then run the
     * callback drawing inside its own batch begin/end.
     */
    public static void renderFrame() {
        e_2.g.glClearColor(clearColor.p, clearColor.q_2, clearColor.r, clearColor.s);
        // GL_COLOR_BUFFER_BIT
        e_2.g.glClear(16384);

        deltaTime = e_2.b.g();

        initLayers();

        updateUpdaters(deltaTime);

        stage.a(deltaTime);
        stage.a();

        if (renderer != null) {
            batch.b();
            renderer.beforeDraw(batch, getCamera().k, offsetX);
            renderer.afterDraw(batch, getCamera().j, offsetY);
            batch.c();
        }

        totalTime += deltaTime;
    }

    private static void onInit() {
    }


    private static void addAllLayers() {
        Layer[] layers = Layer.values();
        for (int i = 0; i < layers.length; i++) {
            addLayer(layers[i]);
        }
    }

    public interface RenderCallback {
        void beforeDraw(g batch, float height, float offsetX);
        void afterDraw(g batch, float width, float offsetY);
    }

    // Re-sorts every layer that has a comparator
    private static void initLayers() {
        Layer[] layers = Layer.values();
        for (int i = 0; i < layers.length; i++) {
            if (layers[i].getSorter() != null) {
                sortLayer(layers[i]);
            }
        }
    }

    /**
     * A null value removes the updater registered under that id; a non-null value replaces any
     * updater with the same id.
     */
    public static void addUpdater(String id, Updater value) {
        if (value != null) {
            updaters.a(id, value);
        } else {
            updaters.b(id);
        }
    }

    public interface Updater {
        boolean update(float deltaTime);
    }

}
