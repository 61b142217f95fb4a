/*
 * Owns the single scene2d Stage, its SpriteBatch and camera, and drives each frame. setup must run
 * before anything else: it creates the batch and stage, makes the stage the input processor, and
 * adds one PausableGroup per Layer constant in declaration order. Each renderFrame clears the
 * screen, re-sorts layers that have a sorter, runs the registered updaters, acts and draws the
 * stage, then lets an optional callback draw on top. Other classes hook per-frame work in through
 * addUpdater, keyed by id.
 */
package com.cylaza.flight.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Sort;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.ObjectMap;
import com.cylaza.flight.GameMain;
import com.cylaza.flight.data.ObjectPool;

import java.util.Comparator;

public final class StageRenderer {
    private static SpriteBatch batch;
    /**
     * Per-frame callbacks keyed by id; registering an id again replaces the earlier callback.
     */
    private static ObjectMap<String, Updater> updaters = new ObjectMap<>();
    public static com.badlogic.gdx.graphics.glutils.ShaderProgram defaultShader;
    private static Color clearColor = Color.BLACK;
    private static float offsetX, offsetY;
    private static float deltaTime;
    private static double totalTime;
    private static float frameTime = 1 / 30f;
    private static long lastFrameTime = 0;
    private static int targetFps = 60;
    private static int currentFps = 60;
    private static StringBuilder tempBuffer = new StringBuilder();
    private static Stage stage;
    private static boolean updatesPaused = false;
    private static RenderCallback renderer;

    /**
     * Empties every layer, then frees all object pools and asks the JVM for a garbage collection.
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
     * Runs every updater with the frame delta and drops each one that returns true; while
     * updatesPaused is set, nothing runs and nothing is dropped.
     */
    private static void updateUpdaters(float deltaTime) {
        if (updatesPaused) {
            return;
        }
        for (Updater updater : updaters.values()) {
            boolean done = updater.update(deltaTime);
            if (done) {
                updaters.remove(updaters.findKey(updater, true));
            }
        }
    }

    /**
     * The camera is set up with y pointing down and shifted by (x, y), and those values are also
     * kept as the offsets passed to the render callback. The default shader is created only when
     * GL20 is available.
     */
    public static void setup(float w, float h, float x, float y, RenderCallback renderer) {
        com.badlogic.gdx.graphics.Mesh.forceVBO = true;
        if (Gdx.graphics.isGL20Available()) {
            defaultShader = SpriteBatch.createDefaultShader();
        }
        offsetX = x;
        offsetY = y;
        StageRenderer.renderer = renderer;
        // Batch of up to 3000 sprites per flush with a single buffer, shared by the stage and the
        // render callback.
        batch = new SpriteBatch(3000, 1);
        stage = new Stage(w, h, false, batch);
        getCamera().setToOrtho(true, w, h);
        getCamera().translate(x, y);
        Gdx.input.setInputProcessor(stage);
        addAllLayers();
        onInit();
    }

    /**
     * Keeps the viewport 480 units wide and derives its height from the window's aspect ratio. For
     * a 1080 by 1920 window the ratio is 0.5625, so the height becomes 480 / 0.5625 ≈ 853.3 and
     * the rounded screen height is 853. A zero width gives a ratio of 0, which falls back to 480
     * by 848.
     */
    public static void resize(int w, int h) {
        float viewportWidth = w, viewportHeight = 848, x = 0, y = 0, ratio = w / (float) h;
        if (ratio != 0) {
            if (ratio < 0) {
                viewportWidth = ratio * 848;
                x = 480 - viewportWidth / 2;
            } else if (ratio > 0) {
                viewportHeight = 480 / ratio;
                // Rounds to the nearest whole number, though the last line of this method then
                // overwrites it with the truncated stage height.
                GameMain.screenHeight = (int) (viewportHeight + 0.5);
                viewportWidth = 480;
            } else {
                viewportHeight = h;
            }
        } else {
            viewportWidth = 480;
        }
        stage.setViewport(viewportWidth, viewportHeight);
        StageRenderer.offsetX = x;
        StageRenderer.offsetY = y;
        GameMain.screenHeight = getIntHeight();
    }

    public static void sortChildren(Group group, Comparator comparator) {
        Sort.instance().sort(group.getChildren(), comparator);
    }

    public static void setClearColor(Color clearColor) {
        StageRenderer.clearColor = clearColor;
    }

    public static void addToLayer(Layer id, Actor actor) {
        getLayer(id).addActor(actor);
    }

    public static void clearLayer(Layer id) {
        getLayer(id).clear();
    }

    public static void removeFromLayer(Layer id, Actor actor) {
        getLayer(id).removeActor(actor);
    }

    /**
     * Returns the group that addLayer attached to this constant, so the result is only set after
     * setup.
     */
    public static PausableGroup getLayer(Layer id) {
        return id.getGroup();
    }

    public static void clearRootListeners() {
        getRoot().clearListeners();
    }

    public static com.badlogic.gdx.graphics.OrthographicCamera getCamera() {
        return (com.badlogic.gdx.graphics.OrthographicCamera) stage.getCamera();
    }

    /**
     * Sorts with the layer's own comparator; children draw in their order within the group.
     */
    public static void sortLayer(Layer id) {
        sortChildren(getLayer(id), id.getSorter());
    }

    public static float getDeltaTime() {
        return deltaTime;
    }

    /**
     * Groups are added to the stage in the order given, so layers declared later in Layer draw on
     * top of earlier ones.
     */
    private static void addLayer(Layer layer) {
        PausableGroup pausableGroup = new PausableGroup();
        layer.setGroup(pausableGroup);
        stage.addActor(pausableGroup);
    }

    public static int getIntHeight() {
        return (int) stage.getHeight();
    }

    public static float getFrameTime() {
        return frameTime;
    }

    public static Stage getStage() {
        return stage;
    }

    public static float getStageHeight() {
        return stage.getHeight();

    }

    public static Group getRoot() {
        return stage.getRoot();
    }

    /**
     * Sorting and updaters run before act and draw, so the changes they make show in this same
     * frame. The callback draws after the stage, so its output lies on top. It gets the viewport
     * height with the x offset, and the viewport width with the y offset.
     */
    public static void renderFrame() {
        Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, clearColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        deltaTime = Gdx.graphics.getDeltaTime();

        sortLayers();

        updateUpdaters(deltaTime);

        stage.act(deltaTime);
        stage.draw();

        if (renderer != null) {
            batch.begin();
            renderer.beforeDraw(batch, getCamera().viewportHeight, offsetX);
            renderer.afterDraw(batch, getCamera().viewportWidth, offsetY);
            batch.end();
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
        void beforeDraw(SpriteBatch batch, float height, float offsetX);
        void afterDraw(SpriteBatch batch, float width, float offsetY);
    }

    // Re-sorts every layer that has a comparator
    private static void sortLayers() {
        Layer[] layers = Layer.values();
        for (int i = 0; i < layers.length; i++) {
            if (layers[i].getSorter() != null) {
                sortLayer(layers[i]);
            }
        }
    }

    /**
     * Passing null removes the updater with that id instead of storing null.
     */
    public static void addUpdater(String id, Updater value) {
        if (value != null) {
            updaters.put(id, value);
        } else {
            updaters.remove(id);
        }
    }

    /**
     * Returning true from update unregisters the updater after that call.
     */
    public interface Updater {
        boolean update(float deltaTime);
    }

}
