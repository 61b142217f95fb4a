package com.cylaza.flight.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Array;

/**
 * Screen transition which slides the next screen into view in vertical
 * slices, in shuffled order, with a configurable direction, number of slices
 * and timing curve.
 */
public class SliceTransition extends Transition {
	/**
	 * Shared like the spin transition; obtain() also rebuilds the slice order.
	 */
	private static final SliceTransition shared = new SliceTransition();
	
	private int direction;
	private Array<Integer> order = new Array<Integer>();
	private Interpolation interpolation;
	
	/** 
	 * Get a re-usable slice transition effect. Direction 1 moves the slices
	 * in from negative y, 2 from positive y, and 3 alternates between the two;
	 * other values leave the slices in place.
	 */
	public static SliceTransition obtain(float duration, int direction, int slices, Interpolation interpolation) {
		SliceTransition transition = shared;
		transition.duration = duration;		
		transition.direction = direction;
		transition.interpolation = interpolation;
		// The order is cleared before refilling, so a repeat obtain() never keeps slices from the
		// previous call.
		transition.order.clear();
		for (int i = 0; i < slices; i++) {
			shared.order.add(i);
		}
		shared.order.shuffle();		
		return shared;
	}
	
	/// @see Transition#render(SpriteBatch, Texture, Texture, float)
	@Override
	public void render(SpriteBatch batch, Texture outgoing, Texture incoming, float progress) {
		float width = outgoing.getWidth(), height = outgoing.getHeight();		
		// With zero slices this divides by zero, but the loop below then draws no slices.
		float sliceWidth = width / order.size;
		
		// Clear the screen
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Draw the outgoing screen
		batch.begin();
		batch.draw(outgoing, 0, 0, 0, 0, width, height, 1, 1, 0, 0, 0, outgoing.getWidth(), outgoing.getHeight(), false, true);
		
		// Draw the incoming screen in slices
		if (interpolation != null) {
			progress = interpolation.apply(progress);
		}
		for (int i = 0; i < order.size; i++) {
			float x = i * sliceWidth;
			float y = 0;
			// Each slice's travel grows with its shuffled rank plus one pixel; with 4 slices and
			// height 400, ranks 0 to 3 give 1, 101, 201 and 301.
			float travel = height * order.get(i) / order.size + 1;
			switch (direction) {
			case 1: 
				// Starts one travel length below and reaches y = 0 at progress 1.
				y = -travel + travel * progress;
				break;
			case 3:
				if (i % 2 == 0) {
					y = -travel + travel * progress;
					break;
				}
				// odd slices come from the other side
			case 2:
				y = travel - travel * progress;
				break;
			default: 
				break;
			}
			// The source x and width are cut to ints, so fractional slice widths can leave gaps of
			// under a pixel.
			batch.draw(incoming, x, y, 0, 0, sliceWidth, height, 1, 1, 0, (int)x, 0, (int)sliceWidth, incoming.getHeight(), false, true);
		}
		batch.end();
	}
}
