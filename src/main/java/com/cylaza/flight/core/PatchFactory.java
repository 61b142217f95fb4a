package com.cylaza.flight.core;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PatchFactory {

	/**
	 * Only the first four drawables are used; the first one also fills every slot it leaves empty,
	 * so a single argument sets all four. With null or no arguments every slot stays null.
	 */
	public static Button create(TextureRegion... properties) {
		TextureRegionDrawable[] drawables = new TextureRegionDrawable[4];

		if (properties != null) {
			for (int index = 0; index < Math.min(properties.length, 4); index++) {
				drawables[index] = new TextureRegionDrawable(properties[index]);

				if (index == 0) {
					drawables[1] = drawables[0];
					drawables[2] = drawables[0];
					drawables[3] = drawables[0];
				}
			}
		}

		Button.ButtonStyle config = new Button.ButtonStyle();
		config.up = drawables[0];
		config.down = drawables[1];
		config.checked = drawables[2];
		config.disabled = drawables[3];
		return new Button(config);
	}
}
