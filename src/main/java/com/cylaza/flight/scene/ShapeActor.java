/*
 * Draws a single outline or filled shape with libGDX's ShapeRenderer inside a scene2d hierarchy.
 * ShapeActor is a Group whose only child is a ShapeDrawer, and its colour setters and setRectangle
 * are forwarded to that child, which holds the shape data. On draw the child stops the sprite
 * batch, enables alpha blending, draws with the batch's matrices and colour, then restarts the
 * batch.
 */
package com.cylaza.flight.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

/**
 * 绘制图形的Actor，种类设置：{@link #setRectangle(boolean, float, float, float, float)}。
 */
public class ShapeActor extends Group {
	
	/**
	 * Drawing reads this child's colour and bounds, not the group's own.
	 */
	private ShapeDrawer drawer;
	
	public ShapeActor() {
		super();
		drawer = new ShapeDrawer();
		addActor(drawer);
	}
	
	/**
	 * 设置颜色
	 */
	@Override
	public void setColor(Color color) {
		drawer.setColor(color);
	}
	
	/**
	 * 配置矩形，注意此方法必须设置，否则不会绘制<br>
	 */
	public void setRectangle(boolean filled, float x, float y, float width, float height) {
		drawer.configure(filled, x, y, width, height);
	}
	
	@Override
	public void setColor(float red, float green, float blue, float alpha) {
		drawer.setColor(red, green, blue, alpha);
	}
	
	/**
	 * 形状数据与渲染
	 */
	class ShapeDrawer extends Actor {
        /**
         * Second and third points, read by the line, triangle and curve cases.
         */
        float x2;
        float x3;
        float y2;
        float y3;
        float angle;
        float circleRadius;

        float radius;
        float startAngle;
        float sweep;

        float[] vertices;
        /**
         * Null until configure runs; begin needs it, and the shapeKind check guards that because
         * configure sets both.
         */
        ShapeRenderer.ShapeType shapeType = null;
        /** 形状种类，小于0表示未设置 */
        private int shapeKind = -1;

        private ShapeDrawer()
        {
        }

        private void configure(boolean filled, float x, float y, float width, float height)
        {
            shapeType = filled ? ShapeRenderer.ShapeType.Filled : ShapeRenderer.ShapeType.Line;
            // Kind 3 selects the rectangle case, drawn from these bounds, which are relative to
            // the parent ShapeActor.
            shapeKind = 3;
            //set bounds
            setBounds(x, y, width, height);
        }

        @Override
		public void draw(SpriteBatch batch, float parentAlpha) {
            // Returns before batch.end, so an unconfigured shape leaves the batch running.
            if(shapeKind < 0) {
                System.out.println("no set shape !!!!!!!!  " + shapeKind);
                return;
            }
            ShapeRenderer renderer = com.cylaza.flight.core.ShapeDrawer.getShapeRenderer();

            // ShapeRenderer and SpriteBatch cannot draw at the same time, so the batch is ended
            // here and restarted at the end for the actors drawn after this one.
            batch.end();

            // GL_BLEND
            Gdx.gl.glEnable(3042);
            // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
            Gdx.gl.glBlendFunc(770, 771);
            // Copying the batch matrices puts shapes in the same coordinate space as the sprites
            // around them.
            renderer.setProjectionMatrix(batch.getProjectionMatrix());
            renderer.setTransformMatrix(batch.getTransformMatrix());

            Color itemcolor = getColor();
            // Alpha is multiplied by parentAlpha, matching how sprites fade with their parents.
            renderer.setColor(itemcolor.r, itemcolor.g, itemcolor.b, itemcolor.a * parentAlpha);
            renderer.begin(shapeType);

            float x = getX(), y = getY(), width = getWidth(), height = getHeight();

            switch (shapeKind) {
                case 0: //point
                    renderer.point(x, y, 0);
                    break;
                case 1: //line
                    renderer.line(x, y, x2, y2);
                    break;
                case 2: //triangle
                    renderer.triangle(x, y, x2, y2, x3, y3);
                    break;
                case 3: //rectangle
                    renderer.rect(x, y, width, height);
                    break;
                case 4: //circle
                    renderer.circle(x, y, circleRadius);
                    break;
                case 5: //arc
                    renderer.curve(x, y, radius, startAngle, angle, sweep, x2, y2, 1);
                    break;
                case 6: //polygon
                    renderer.polygon(vertices);
                    break;
                case 7: //polyline
                    renderer.polyline(vertices);
                    break;
                case 8: //solid rectangle
                    renderer.filledRect(x, y, width, height);
                    break;
                case 9: //solid rounded rectangle
                    renderer.arc(x, y, circleRadius, radius, startAngle);
                    break;
                case 10:
                    renderer.box(x, y, 0, width, height, 0);
                    break;
                case 11:
                    renderer.filledCircle(x, y, circleRadius);
                    break;
                case 12:
                    renderer.cone(x, y, 0, circleRadius, height);
            }

            renderer.end();

            batch.begin();
        }
    }
}
