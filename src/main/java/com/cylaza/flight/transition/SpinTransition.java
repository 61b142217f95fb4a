package com.cylaza.flight.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;

/**
 * Screen transition which shrinks the outgoing screen away over the incoming
 * one. In mode 1 both screens also spin.
 */
public class SpinTransition extends Transition {
	/**
	 * One instance is shared, so obtain() overwrites the settings of any transition still in use.
	 */
	private static final SpinTransition shared = new SpinTransition();
	
	private int mode;

	/// Get a re-usable spin transition effect.
	public static SpinTransition obtain(float duration, int mode) {
		SpinTransition transition = shared;
		transition.duration = duration;
		transition.mode = mode;
		return transition;
	}
	
	/// @see Transition#render(SpriteBatch, Texture, Texture, float) 
	@Override
	public void render(SpriteBatch batch, Texture outgoing, Texture incoming, float progress) {
		float width = outgoing.getWidth(), height = outgoing.getHeight();		
		// The spin curve turns progress into a fraction of a full turn; each screen turns the
		// opposite way.
		float angle = mode == 1 ? Interpolation.sineIn.apply(progress) : 0;
		float scale = Interpolation.fade.apply(progress);

		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Incoming screen at full size
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		batch.draw(incoming, 0, 0, width / 2, height / 2, width, height, 1, 1, -angle * 360, 0, 0, incoming.getWidth(), incoming.getHeight(), false, true);
		
		// Outgoing screen, shrinking
		batch.setColor(1, 1, 1, 1);
		// Drawn second so it covers the incoming screen, scaling from 1 at the start down to 0 at
		// the end.
		batch.draw(outgoing, 0, 0, width / 2, height / 2, width, height, 1 - scale, 1 - scale, +angle * 360, 0, 0, outgoing.getWidth(), outgoing.getHeight(), false, true);
		
		batch.end();
	}
}
