package com.cylaza.flight.scene;

import com.badlogic.gdx.e_2;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.glutils.n;

/**
 * 绘制图形的Actor，种类设置：{@link #setRectangle(boolean, float, float, float, float)}。
 */
public class ShapeActor extends e {
	
	private ShapeDrawer drawer;
	
	public ShapeActor() {
		super();
		drawer = new ShapeDrawer();
		b(drawer);
	}
	
	/**
	 * 设置颜色
	 */
	@Override
	public void a(b color) {
		drawer.a(color);
	}
	
	/**
	 * 配置矩形，注意此方法必须设置，否则不会绘制<br>
	 */
	public void setRectangle(boolean filled, float x, float y, float width, float height) {
		drawer.configure(filled, x, y, width, height);
	}
	
	@Override
	public void b(float red, float green, float blue, float alpha) {
		drawer.b(red, green, blue, alpha);
	}
	
	/**
	 * 形状数据与渲染
	 */
	class ShapeDrawer extends b_2 {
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
        n.a shapeType = null;
        /** 形状种类，小于0表示未设置 */
        private int shapeKind = -1;

        private ShapeDrawer()
        {
        }

        private void configure(boolean filled, float x, float y, float width, float height)
        {
            // Filled or outline mode is chosen here and applied when the renderer starts.
            shapeType = filled ? n.a.Filled : n.a.Line;
            shapeKind = 3;
            //set bounds
            a(x, y, width, height);
        }

        @Override
		public void a(g batch, float parentAlpha) {
            // shapeKind stays -1 until a configure call, and nothing is drawn until then.
            if(shapeKind < 0) {
                System.out.println("no set shape !!!!!!!!  " + shapeKind);
                return;
            }
            n renderer = com.cylaza.flight.core.ShapeDrawer.getShapeRenderer();

            // The sprite batch is ended before shape rendering and resumed at the end, so the two
            // never draw at once; this order must be kept.
            batch.c();

            // GL_BLEND
            e_2.g.glEnable(3042);
            // GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA
            e_2.g.glBlendFunc(770, 771);
            // The renderer takes the batch's projection and transform matrices so shapes line up
            // with sprites drawn by the same batch.
            renderer.a(batch.g());
            renderer.b(batch.h());

            b itemcolor = v();
            // Alpha is multiplied by parentAlpha so the shape fades with its parent group.
            renderer.a(itemcolor.p, itemcolor.q_2, itemcolor.r, itemcolor.s * parentAlpha);
            renderer.a(shapeType);

            float x = l(), y = m(), width = n(), height = o();

            // Only kind 3 is ever set in this class, so the other cases read fields that stay at
            // their defaults.
            switch (shapeKind) {
                case 0: //point
                    renderer.a(x, y, 0);
                    break;
                case 1: //line
                    renderer.b(x, y, x2, y2);
                    break;
                case 2: //triangle
                    renderer.a(x, y, x2, y2, x3, y3);
                    break;
                case 3: //rectangle
                    renderer.c(x, y, width, height);
                    break;
                case 4: //circle
                    renderer.c(x, y, circleRadius);
                    break;
                case 5: //arc
                    renderer.a(x, y, radius, startAngle, angle, sweep, x2, y2, 1);
                    break;
                case 6: //polygon
                    renderer.a(vertices);
                    break;
                case 7: //polyline
                    renderer.b(vertices);
                    break;
                case 8: //solid rectangle
                    renderer.d(x, y, width, height);
                    break;
                case 9: //solid rounded rectangle
                    renderer.a(x, y, circleRadius, radius, startAngle);
                    break;
                case 10:
                    renderer.b(x, y, 0, width, height, 0);
                    break;
                case 11:
                    renderer.b(x, y, circleRadius);
                    break;
                case 12:
                    renderer.b(x, y, 0, circleRadius, height);
            }

            renderer.a();

            batch.b();
        }
    }
}
