package com.cylaza.flight.core;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.glutils.n;

/**
 * Draws single shapes by pausing the sprite batch, drawing with one shared renderer, then
 * restarting the batch.
 */
public class ShapeDrawer {
    private static n shapeRenderer = new n(1000);

    public static n getShapeRenderer() {
        return shapeRenderer;
    }

    /**
     * Ends the shape pass before restarting the batch; endDrawing must follow every beginDrawing,
     * with the batch already begun before the call.
     */
    private static void endDrawing(g batch) {
        shapeRenderer.a();
        batch.b();
    }


    public static void drawRotatedRect(g batch, b color, float x, float y, float width, float height, float originX, float originY, float rotation, boolean filled) {
        n.a type = filled ? n.a.Filled : n.a.Line;
        beginDrawing(batch, type, color);
        shapeRenderer.a(x, y, width, height, originX, originY, rotation);
        endDrawing(batch);
    }

    public static void drawRect(g batch, b color, float x, float y, float width, float height, boolean filled) {
        n.a type = filled ? n.a.Filled : n.a.Line;
        beginDrawing(batch, type, color);
        shapeRenderer.c(x,y, width, height);
        endDrawing(batch);
    }

    /**
     * Ends the batch before shape drawing starts so the two never draw at once, then copies the
     * batch's matrices so shapes share its coordinate space.
     */
    private static void beginDrawing(g batch, n.a shapeType, b color) {
        batch.c();
        // GL_BLEND with GL_SRC_ALPHA / GL_ONE_MINUS_SRC_ALPHA
        e_2.g.glEnable(3042);
        e_2.g.glBlendFunc(770, 771);
        shapeRenderer.a(batch.g());
        shapeRenderer.b(batch.h());
        shapeRenderer.a(color);
        shapeRenderer.a(shapeType);
    }
}
