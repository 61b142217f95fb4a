package com.cylaza.flight.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.cylaza.flight.transition.Transition;

/**
 * Base of every screen. The ScreenManager calls setManager, show, hide, pause, resume, resize and
 * update(delta) once a frame; update runs the screen's per-frame logic, then draws the stage.
 * Input goes to the stage first and, when the stage does not take it, to the current screen.
 */
public abstract class BaseScreen implements com.badlogic.gdx.Screen {
	/**
	 * The one screen that gets input the stage leaves unhandled. It is static, so the screen most
	 * recently given a manager takes input over from the previous one.
	 */
	private static BaseScreen current;
	private ScreenManager manager;

	private static final InputProcessor input = new InputProcessor() {
		// The stage is looked up on every event, so input goes to whatever StageRenderer returns
		// at that moment.
		InputProcessor stage() { return StageRenderer.getStage(); }
		public boolean keyDown(int keycode) { return stage().keyDown(keycode) || current != null && current.keyDown(keycode); }
		public boolean keyUp(int keycode) { return stage().keyUp(keycode) || current != null && current.keyUp(keycode); }
		// Typed characters go only to the stage; screens never receive them.
		public boolean keyTyped(char character) { return stage().keyTyped(character); }
		public boolean touchDown(int x, int y, int pointer, int button) {
			return stage().touchDown(x, y, pointer, button) || current != null && current.touchDown(x, y, pointer, button);
		}
		public boolean touchUp(int x, int y, int pointer, int button) {
			// The screen's touchUp returns nothing, so an event the stage did not take is reported
			// unhandled even after the screen has seen it.
			if (stage().touchUp(x, y, pointer, button)) return true;
			if (current != null) current.touchUp(x, y, pointer, button);
			return false;
		}
		public boolean touchDragged(int x, int y, int pointer) {
			if (stage().touchDragged(x, y, pointer)) return true;
			if (current != null) current.touchDragged(x, y, pointer);
			return false;
		}
	};

	public static boolean isKeyDown(int keycode) {
		return Gdx.input.isKeyPressed(keycode);
	}

	/** Called by the ScreenManager just before this screen is shown; routes input to it. */
	public void setManager(ScreenManager manager) {
		this.manager = manager;
		current = this;
		Gdx.input.setInputProcessor(input);
	}

	/** One frame: the screen's logic, then the stage's updaters, actions and drawing. */
	public void update(float delta) {
		// Logic runs before drawing, so changes made in update() show up in the same frame.
		update();
		StageRenderer.renderFrame();
	}

	/** Per-frame logic of the screen. */
	public void update() {
	}

	public void render() {
	}

	public void show() {
	}

	public void hide() {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void resize(int width, int height) {
		StageRenderer.resize(width, height);
	}

	public boolean keyDown(int keycode) {
		return false;
	}

	public boolean keyUp(int keycode) {
		return false;
	}

	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public void touchDragged(int screenX, int screenY, int pointer) {
	}

	public void touchUp(int screenX, int screenY, int pointer, int button) {
	}

	public void setScreen(BaseScreen next) {
		// manager stays null until setManager has run, so calling this earlier throws.
		manager.setScreen(next);
	}

	public void setScreen(BaseScreen next, Transition transition) {
		manager.setScreen(next, transition);
	}
}
