package com.cylaza.flight.core;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PatchFactory {

	/**
	 * Only the first four regions are used; the first one also fills every slot it leaves empty,
	 * so a single argument sets all four. With null or no arguments every slot stays null.
	 */
	public static Button create(TextureRegion... regions) {
		TextureRegionDrawable[] drawables = new TextureRegionDrawable[4];

		if (regions != null) {
			for (int index = 0; index < Math.min(regions.length, 4); index++) {
				drawables[index] = new TextureRegionDrawable(regions[index]);

				if (index == 0) {
					drawables[1] = drawables[0];
					drawables[2] = drawables[0];
					drawables[3] = drawables[0];
				}
			}
		}

		Button.ButtonStyle style = new Button.ButtonStyle();
		style.up = drawables[0];
		style.down = drawables[1];
		style.checked = drawables[2];
		style.disabled = drawables[3];
		return new Button(style);
	}
}
