/*
 * Forwards device back and menu presses to one callback: setCallback stores it and registers a
 * per-frame updater that fires onBack or onMenu once per press, then waits until both keys are up
 * before firing again.
 */
package com.cylaza.flight.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

/**
 * Forwards the device's back and menu keys to a callback.
 */
public class KeyManager {
	public abstract static class KeyCallback {
		/**
		 * Only turns key catching on; a null passed to setCallback turns both keys off.
		 */
		public KeyCallback(boolean back, boolean menu) {
			if (back) {
				Gdx.input.setCatchBackKey(back);
			}
			if (menu) {
				Gdx.input.setCatchMenuKey(menu);
			}
		}
		public abstract void onBack();
		public abstract void onMenu();
	}
	
	private static boolean keyDown;
	private static KeyCallback callback;
	
	public static void setCallback(KeyCallback val) {
		// A null callback turns key catching off
		if (val == null) {
			callback = null;
			Gdx.input.setCatchBackKey(false);
			Gdx.input.setCatchMenuKey(false);
			return;
		}
		callback = val;
		
		// Registering it
		StageRenderer.addUpdater("deviceKeyUpdate", new StageRenderer.Updater() {
			@Override
			public boolean update(float delta) {
				if (callback != null) {
					if (!keyDown) {
						// Back is checked first, so it wins when both keys are down; keyDown then
						// blocks repeats until release.
						if (BaseScreen.isKeyDown(Keys.BACK)) {
							callback.onBack();
						} else if (BaseScreen.isKeyDown(Keys.MENU)) {
							callback.onMenu();
						} else {
							return false;
						}
						keyDown = true;
					} else {
						if (BaseScreen.isKeyDown(Keys.BACK) || BaseScreen.isKeyDown(Keys.MENU)) {
						} else {
							keyDown = false;
						}						
					}
				}
				return false;
			}
		});
	}

	public static void vibrate(long[] milliseconds, int repeat) {
		Gdx.input.vibrate(milliseconds, repeat);
	}
}
