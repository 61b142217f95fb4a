/*
 * Draws outlined or filled rectangles in the middle of SpriteBatch rendering: it ends the batch,
 * draws with one shared ShapeRenderer that copies the batch's projection and transform, then
 * begins the batch again. The batch must already be between begin and end when a draw method is
 * called, and every call flushes it.
 */
package com.cylaza.flight.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class ShapeDrawer {
    /**
     * Single renderer shared by all callers, sized for at most 1000 vertices per begin/end pass.
     */
    private static ShapeRenderer shapeRenderer = new ShapeRenderer(1000);

    public static ShapeRenderer getShapeRenderer() {
        return shapeRenderer;
    }

    private static void endDrawing(SpriteBatch batch) {
        shapeRenderer.end();
        batch.begin();
    }


    /**
     * Draws a rectangle rotated by rotation degrees about the point (originX, originY), which is
     * given relative to x and y.
     */
    public static void drawRotatedRect(SpriteBatch batch, Color color, float x, float y, float width, float height, float originX, float originY, float rotation, boolean filled) {
        ShapeRenderer.ShapeType type = filled ? ShapeRenderer.ShapeType.Filled : ShapeRenderer.ShapeType.Line;
        beginDrawing(batch, type, color);
        shapeRenderer.rect(x, y, width, height, originX, originY, rotation);
        endDrawing(batch);
    }

    public static void drawRect(SpriteBatch batch, Color color, float x, float y, float width, float height, boolean filled) {
        ShapeRenderer.ShapeType type = filled ? ShapeRenderer.ShapeType.Filled : ShapeRenderer.ShapeType.Line;
        beginDrawing(batch, type, color);
        shapeRenderer.rect(x,y, width, height);
        endDrawing(batch);
    }

    /**
     * Ending the batch first flushes its pending sprites so they lie under the shape; copying both
     * matrices puts the shape in the same coordinate space as the sprites.
     */
    private static void beginDrawing(SpriteBatch batch, ShapeRenderer.ShapeType shapeType, Color color) {
        batch.end();
        // GL_BLEND with GL_SRC_ALPHA / GL_ONE_MINUS_SRC_ALPHA
        Gdx.gl.glEnable(3042);
        Gdx.gl.glBlendFunc(770, 771);
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        shapeRenderer.setTransformMatrix(batch.getTransformMatrix());
        shapeRenderer.setColor(color);
        shapeRenderer.begin(shapeType);
    }
}
