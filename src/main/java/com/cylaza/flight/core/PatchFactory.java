package com.cylaza.flight.core;

import com.badlogic.gdx.f.a.b.a;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.graphics.g2d.i;

public class PatchFactory {

	/**
	 * Only the first four drawables are used; the first one also fills every slot it leaves empty,
	 * so a single argument sets all four. With null or no arguments every slot stays null.
	 */
	public static a create(i... properties) {
		j[] drawables = new j[4];

		if (properties != null) {
			for (int index = 0; index < Math.min(properties.length, 4); index++) {
				drawables[index] = new j(properties[index]);

				if (index == 0) {
					drawables[1] = drawables[0];
					drawables[2] = drawables[0];
					drawables[3] = drawables[0];
				}
			}
		}

		a.a_2 config = new a.a_2();
		config.a = drawables[0];
		config.b = drawables[1];
		config.d = drawables[2];
		config.f = drawables[3];
		return new a(config);
	}
}
