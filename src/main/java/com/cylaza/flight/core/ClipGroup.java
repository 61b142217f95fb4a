package com.cylaza.flight.core;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Group that can clip its children to a rectangle and pause its updates.
 */
public class ClipGroup extends Group {
	float clipHeight;
	float clipWidth;
    float clipX;
	float clipY;
	boolean clipEnabled;
    private boolean paused;

    /**
	 * Sets the clip rectangle, relative to the group's position, and enables
	 * clipping.
	 */
	public void setClip(float x, float y, float width, float height) {
        clipX = x;
		clipY = y;		
		clipWidth = width;
		clipHeight = height;		
		clipEnabled = true;
	}
	
	/// Skips updating while paused.
	@Override
	public void act(float delta) {
        if (!paused) {
		    super.act(delta);
        }
	}

	public boolean isClipEnabled() {
		return clipEnabled;
	}

	public void setClipEnabled(boolean val) {
		clipEnabled = val;
	}
	
	public void setPaused(boolean val) {
		paused = val;
	}
	
	/// Draws the children, clipped when clipping is enabled; nothing is drawn
	/// when clipping is enabled and either clip size is below one.
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		// Skipped when clipping is on and either size is below one pixel.
		if (!clipEnabled || clipWidth >= 1 && clipHeight >= 1) {
			// Flushing before clipping keeps earlier batched sprites from being clipped.
			batch.end();
			batch.begin();			
			// The clip is relative to the group, so the group position is added.
			boolean clipped = isClipEnabled() && clipBegin(clipX + getX(), clipY + getY(), clipWidth, clipHeight);
			super.draw(batch, parentAlpha);
			if (clipped) {
				batch.end();
				// Pops the clip only if it was pushed, after flushing the clipped children.
				clipEnd();
				batch.begin();		
			}
		}
	}
}
