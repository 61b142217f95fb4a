package com.cylaza.flight.transition;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Base class for screen transition effects. Implement the abstract
 * render method to define a transition effect.
 */
public abstract class Transition {
	/**
	 * Length of the effect in seconds, compared against the elapsed time summed by the screen
	 * manager.
	 */
	public float duration;
	
	/**
	 * Progress runs from 0 to 1; both textures are drawn with the y flip set.
	 */
	public abstract void render(SpriteBatch batch, Texture from, Texture to, float progress);
}
