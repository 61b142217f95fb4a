package com.cylaza.flight;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Runs MainActivity in Robolectric and drives it as a person would: frames, touches, keys, dialogs. */
public class Driver {
	/** The screen the launcher and the tests use: 480x800 px, so stage and screen coordinates agree. */
	public static final String SCREEN = "w480dp-h800dp-port-mdpi";

	/**
	 * Set by start(); the other methods need it first.
	 */
	public ActivityController<MainActivity> controller;
	public MainActivity activity;

	public Driver start() {
		// setup() runs the activity through create, start and resume.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		return this;
	}

	/** Starts the game and brings it to the main menu, skipping the opening story where it shows. */
	public Driver toMainMenu() {
		start();
		until(() -> frame().stream().anyMatch(l -> l.startsWith("tips")), 200); // loading: until then statics tell of the last run
		// Up to 1500 frames for the opening story's skip or the menu.
		until(() -> drew("skip") || GameMain.pendingAction == 1 && drew("gb"), 1500);
		// If a skip shows again after 30 frames it is tapped too; tapOn does nothing when it is
		// gone.
		if (tapOn("skip")) {
			frames(30);
			tapOn("skip");
		}
		until(() -> GameMain.pendingAction == 1 && drew("gb"), 300);
		frames(60);
		return this;
	}

	public void frames(int n) {
		// Each frame idles the main looper 16 ms, so 60 frames are about 0.96 s.
		for (int i = 0; i < n; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(ev);
		// Recycled after dispatch, as an event from obtain() should be.
		ev.recycle();
		// One frame after each event, so down, moves and up are each handled before the next.
		frames(1);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(float x1, float y1, float x2, float y2, int steps) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		// Evenly spaced moves ending on the target: 240 to 170 in 5 steps goes 226, 212, 198, 184,
		// 170.
		for (int i = 1; i <= steps; i++) touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void key(int code) {
		// held for two 16 ms steps: the game polls the key once a frame (16.7 ms), so one step may see no frame
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(2);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(1);
	}

	/** What the last frame drew, one line a draw. */
	public List<String> frame() {
		List<String> lines = new ArrayList<>();
		for (SpriteBatch.Draw d : SpriteBatch.lastFrame()) lines.add(d.toString());
		return lines;
	}

	public boolean drew(String name) {
		// Matches an image name or drawn text.
		for (SpriteBatch.Draw d : SpriteBatch.lastFrame()) if (name.equals(d.name) || name.equals(d.text)) return true;
		return false;
	}

	/** The first draw of that name in the last frame, or null. */
	public SpriteBatch.Draw find(String name) {
		for (SpriteBatch.Draw d : SpriteBatch.lastFrame()) if (name.equals(d.name)) return d;
		return null;
	}

	/** How many draws of that name the last frame holds. */
	public long count(String name) {
		return SpriteBatch.lastFrame().stream().filter(d -> name.equals(d.name)).count();
	}

	/** Runs frames until the condition holds, at most max frames; tells whether it held. */
	public boolean until(java.util.function.BooleanSupplier condition, int max) {
		// Checks before every frame and once more after the last, so at most max frames run.
		for (int i = 0; i < max; i++) {
			if (condition.getAsBoolean()) return true;
			frames(1);
		}
		return condition.getAsBoolean();
	}

	/** Taps the middle of what the last frame drew under that name; tells whether it was there. */
	public boolean tapOn(String name) {
		for (SpriteBatch.Draw d : SpriteBatch.lastFrame()) {
			if (name.equals(d.name) || name.equals(d.text)) {
				tap(d.x + d.width / 2, d.y + d.height / 2);
				return true;
			}
		}
		return false;
	}

	/** The dialog on screen, or null. */
	public Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The latest dialog counts only while it still shows.
		return d != null && d.isShowing() ? d : null;
	}

	/** The texts of the dialog on screen (title, message, fields and buttons), and the latest toast. */
	public List<String> dialogText() {
		List<String> out = new ArrayList<>();
		Dialog d = dialog();
		if (d instanceof AlertDialog) {
			CharSequence title = shadowOf((AlertDialog) d).getTitle(), msg = shadowOf((AlertDialog) d).getMessage();
			if (title != null && title.length() > 0) out.add("title: " + title);
			if (msg != null) out.add("message: " + msg);
		}
		if (d != null) texts(d.getWindow().getDecorView(), out);
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) out.add("toast: " + toast);
		return out;
	}

	private static void texts(View v, List<String> out) {
		// A hidden view is skipped with all its children.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof EditText) out.add("field: " + ((EditText) v).getText());
		else if (v instanceof Button) out.add("button: " + ((Button) v).getText());
		else if (v instanceof ImageView && v.isClickable()) out.add("image (press to tap it)");
		else if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add("text: " + ((TextView) v).getText());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
	}

	/** Presses the dialog's button whose text is given, or its first, second, third button (or tappable image) by "1", "2", "3". */
	public boolean press(String which) {
		Dialog d = dialog();
		if (d == null) return false;
		List<View> buttons = new ArrayList<>();
		collect(d.getWindow().getDecorView(), View.class, buttons);
		// Keeps buttons and clickable images in tree order; the numbers in press count these only.
		buttons.removeIf(v -> !(v instanceof Button || v instanceof ImageView && v.isClickable()));
		for (int i = 0; i < buttons.size(); i++) {
			View b = buttons.get(i);
			// A number picks by position whatever the text; text matches buttons only.
			if (b instanceof Button && ((Button) b).getText().toString().equals(which) || which.equals(String.valueOf(i + 1))) {
				b.performClick();
				frames(1);
				return true;
			}
		}
		return false;
	}

	/** Types into the dialog's text field. */
	public boolean type(String text) {
		Dialog d = dialog();
		List<EditText> fields = new ArrayList<>();
		if (d != null) collect(d.getWindow().getDecorView(), EditText.class, fields);
		if (fields.isEmpty()) return false;
		// Only the first field is typed into.
		fields.get(0).setText(text);
		return true;
	}

	private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (type.isInstance(v)) out.add(type.cast(v));
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
	}

	public void pause() {
		controller.pause().stop();
	}

	public void resume() {
		// Back from stopped: restart, start, resume.
		controller.restart().start().resume();
		frames(1);
	}

	/** The main menu without popups: closes the daily gift and its text, and follows the Boss-mode lesson there and back. */
	public Driver toPlainMenu() {
		toMainMenu();
		if (until(() -> drew("31"), 60)) tapOn("31");
		while (until(() -> drew("003-2"), 120)) { // a text popup
			boolean lesson = drew(com.cylaza.flight.data.GameText.teach15.getText());
			tap(240, 400);
			frames(60);
			if (lesson) { // its hint opens the Boss levels; BACK returns
				tap(399, 725);
				// Waits up to 600 frames for the Boss levels, then BACK, then up to 600 frames for
				// the menu.
				until(() -> GameMain.pendingAction == 4, 600);
				frames(60);
				key(KeyEvent.KEYCODE_BACK);
				until(() -> GameMain.pendingAction == 1, 600);
			}
		}
		frames(60);
		return this;
	}
}
