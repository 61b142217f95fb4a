/*
 * Switches between screens and forwards application lifecycle calls to the current one. setScreen
 * either swaps screens at once or, with a transition, captures the old screen into one frame
 * buffer and starts a timed blend; render then draws the new screen each frame into a second
 * buffer and lets the transition combine both textures until its duration runs out. The batch and
 * both buffers are created lazily on the first transition and kept until dispose.
 */
package com.cylaza.flight.core;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.cylaza.flight.transition.Transition;

public abstract class ScreenManager implements ApplicationListener {
	private static boolean transitionsEnabled = true;
	
	private BaseScreen screen;
	private SpriteBatch transitionBatch;
	private FrameBuffer outgoingBuffer;
	private FrameBuffer incomingBuffer;
	private boolean transitionDone;
	private Transition transition;
	private float elapsed;
	
	@Override
	public void resize (int w, int h) {
		if (screen != null) {
			screen.resize(w, h);
		}
	}
	
	public void setScreen(BaseScreen screen) {
		setScreen(screen, null);
	}
	
	public void setScreen(BaseScreen nextScreen, Transition transition) {
		System.gc();
		nextScreen.setManager(this);
		if (transitionsEnabled && transition != null) {
			int w = Gdx.graphics.getWidth();
			int h = Gdx.graphics.getHeight();

			transitionDone = false;			
			if (transitionBatch == null) {
				// Created once at the first transition's screen size; later size changes do not
				// recreate them.
				transitionBatch = new SpriteBatch(2);
				outgoingBuffer = new FrameBuffer(
					Format.RGB565, w, h, false);
				incomingBuffer = new FrameBuffer(
					Format.RGB565, w, h, false);
			}
	
			// Capture the outgoing screen once
			if (screen != null) {
				outgoingBuffer.begin();
				// Drawn with zero delta so the captured frame shows the old screen's current state
				// without advancing it.
				screen.update(0);
				outgoingBuffer.end();
				screen.hide();
			}
			
			// Prepare for a possible new screen size
			screen = nextScreen;
			screen.show();
			screen.resize(w, h);
			
			// Apply a transition effect between
			this.transition = transition;
			elapsed = 0;
		} else {
			if (screen != null) {
				screen.hide();
			}
			screen = nextScreen;
			screen.show();
			// Marks any pending transition finished so render draws the screen directly.
			transitionDone = true;
		}
	}
	
	/// Renders the current screen, or the transition while one runs.
	@Override
	public void render() {
		if (transitionDone || !transitionsEnabled || transition == null) {
			screen.update(0);
		} else {
			// Delta is capped at the frame time so a long stall cannot skip the transition; e.g.
			// delta 0.5 with frame time 0.016 adds only 0.016.
			float deltaTime = Math.min(
				StageRenderer.getDeltaTime(), StageRenderer.getFrameTime());
			elapsed += deltaTime;			
			float total = transition.duration;			
			elapsed = Math.min(elapsed, total);			
			// The frame that reaches the full duration already draws the screen as normal.
			if (elapsed >= total) {
				transition = null;
				transitionDone = true;
				screen.update(deltaTime);
			} else {				
				incomingBuffer.begin();
				screen.update(deltaTime);
				incomingBuffer.end();
				// E.g. elapsed 0.25 of a 1.0 duration gives progress 0.25.
				float progress = elapsed / total;
				transition.render(
					transitionBatch, 
					outgoingBuffer.getColorBufferTexture(), 
					incomingBuffer.getColorBufferTexture(), 
					progress);
			}
		}
	}
	
	/// Forwarded to the screen's pause.
	@Override
	public void pause() {
		if (screen != null) {
			screen.pause();
		}
	}
	
	/// Forwarded to the screen's resume.
	@Override
	public void resume() {
		if (screen != null) {
			screen.resume();
		}
	}
	
	/// Hides the screen and frees the transition resources.
	@Override
	public void dispose() {
		if (screen != null) {
			screen.hide();
		}
		if (transitionBatch != null) {
			outgoingBuffer.dispose();
			screen = null;
			incomingBuffer.dispose();
			transitionBatch.dispose();
			transitionBatch = null;
		}
	}
}
