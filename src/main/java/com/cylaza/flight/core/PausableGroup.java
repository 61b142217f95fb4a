package com.cylaza.flight.core;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Group whose updates can be paused. 
 */
public class PausableGroup extends Group {
	/**
	 * Only updates stop; drawing carries on while paused.
	 */
	private boolean paused;
	
	/// Skips updating while paused
 	@Override
	public void act(float delta) {
		if (!paused) {
			super.act(delta);
		}
	}
	
	/// Update is skipped when paused
	public void setPaused(boolean val) {
		paused = val;
	}
}
