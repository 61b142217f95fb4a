/*
 * Runs the game under Robolectric by handing the nested Run class to JUnit; Run replays commands
 * from a queue file against a Driver. On a first run main clears target/play and writes the text
 * of each argument file, or a "<stdin>" marker for "-" or no arguments, into the rest file. A
 * "restart" command copies the app's data dir into target/play/files, writes the unread commands
 * back to rest and sets play.exit to 3, which main returns as the exit code. A run given
 * --restarted skips the clearing, so saved data and the remaining commands carry over into the new
 * process. main also starts ExcodeServer on the http.proxyPort port before the game runs.
 */
package com.cylaza.flight;

import android.view.KeyEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: runs the game in Robolectric and takes commands, one a line, from the files given or from standard
 * input. The play script restarts it when it exits with 3, keeping the app's saved files in target/play.
 */
public class Play {
	/**
	 * STATE holds the run's state, SAVED a copy of the app's data dir between processes, REST the
	 * commands not yet run.
	 */
	static final File STATE = new File("target/play"), SAVED = new File(STATE, "files"), REST = new File(STATE, "rest");
	static final int RESTART = 3;

	public static void main(String[] args) throws Exception {
		boolean restarted = args.length > 0 && args[0].equals("--restarted");
		if (!restarted) {
			deleteAll(STATE);
			STATE.mkdirs();
			try (PrintWriter w = new PrintWriter(REST)) {
				// Each file is written as its whole text, so a file of many commands becomes many
				// lines of rest.
				for (String a : args) w.println(a.equals("-") ? "<stdin>" : new String(Files.readAllBytes(new File(a).toPath())));
				if (args.length == 0) w.println("<stdin>");
			}
		}
		// the redeem-code server's replacement, where play points the game's HTTP proxy
		com.cylaza.redeem.server.ExcodeServer.start(Integer.getInteger("http.proxyPort"), java.nio.file.Paths.get(com.cylaza.redeem.server.ExcodeServer.CODES));
		// The game must run inside Robolectric's runner, which is why it lives in a test class
		// started through JUnit.
		Result result = JUnitCore.runClasses(Run.class);
		if (!result.wasSuccessful()) result.getFailures().forEach(f -> System.out.println("error: " + f.getTrace()));
		// System properties are JVM-wide, so a value set in Run is visible here; without restart
		// the exit code is 0.
		System.exit(Integer.getInteger("play.exit", 0)); // set inside Robolectric's class loader
	}

	@RunWith(RobolectricTestRunner.class)
	@Config(qualifiers = Driver.SCREEN)
	public static class Run {
		@Test
		public void run() throws IOException, InterruptedException {
			List<String> rest = new ArrayList<>();
			try (BufferedReader r = new BufferedReader(new FileReader(REST))) {
				for (String l; (l = r.readLine()) != null; ) rest.add(l);
			}
			File files = org.robolectric.RuntimeEnvironment.getApplication().getDataDir(); // files and shared_prefs
			// Puts back the data saved by a restarting process before the game starts; on a first
			// run SAVED is missing and nothing is copied.
			copyAll(SAVED, files);
			Driver game = new Driver().start();
			System.out.println("started " + game.activity.getClass().getName());
			while (!rest.isEmpty()) {
				String line = rest.remove(0);
				// The marker stands for the next line of standard input; it is put back at the
				// front so the following command comes from stdin as well, and at end of input it
				// is dropped and the queue goes on.
				if (line.equals("<stdin>")) {
					line = readLine(System.in);
					if (line == null) continue;
					rest.add(0, "<stdin>");
				}
				line = line.trim();
				// Blank lines and lines beginning with # are skipped.
				if (line.isEmpty() || line.startsWith("#")) continue;
				System.out.println("> " + line);
				if (line.equals("restart")) {
					deleteAll(SAVED);
					copyAll(files, SAVED);
					try (PrintWriter w = new PrintWriter(REST)) {
						// When restart came from stdin the marker is still first in rest, so the
						// next process goes on reading standard input.
						rest.forEach(w::println);
					}
					System.setProperty("play.exit", String.valueOf(RESTART));
					return;
				}
				// Limit 2 keeps the whole rest of the line, so press and type get text with spaces
				// intact.
				run(game, line.split("\\s+", 2));
			}
		}

		private void run(Driver game, String[] cmd) throws InterruptedException {
			String[] a = cmd.length > 1 ? cmd[1].split("\\s+") : new String[0];
			switch (cmd[0]) {
			case "wait": // a little real time a frame, so that the redeem server's answer comes in while frames run
				// One frame then 1 ms of sleep per count; "wait 100" runs 100 frames over at least
				// 100 ms.
				for (int i = Integer.parseInt(a[0]); i > 0; i--) {
					game.frames(1);
					Thread.sleep(1);
				}
				break;
			case "tap": game.tap(Float.parseFloat(a[0]), Float.parseFloat(a[1])); break;
			case "drag": game.drag(Float.parseFloat(a[0]), Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]),
					a.length > 4 ? Integer.parseInt(a[4]) : 10); break;
			case "back": game.key(KeyEvent.KEYCODE_BACK); break;
			case "menu": game.key(KeyEvent.KEYCODE_MENU); break;
			case "frame": game.frame().forEach(System.out::println); break;
			case "dialog": game.dialogText().forEach(System.out::println); break;
			case "press": System.out.println(game.press(cmd[1]) ? "pressed " + cmd[1] : "no such button"); break;
			case "type": System.out.println(game.type(cmd.length > 1 ? cmd[1] : "") ? "typed" : "no field"); break;
			case "pause": game.pause(); break;
			case "resume": game.resume(); break;
			default: System.out.println("unknown command; use wait N, tap X Y, drag X1 Y1 X2 Y2 [steps], back, menu, frame, dialog, "
					+ "press TEXT|N, type TEXT, pause, resume, restart");
			}
		}
	}

	/** Reads one line without reading ahead, so that a restarted process goes on where this one stopped. */
	static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') b.write(c);
		// Bytes are decoded only once the line is complete, so UTF-8 characters are not split;
		// null comes only at end of input with nothing read, and a last line without a newline is
		// still returned.
		return c == -1 && b.size() == 0 ? null : b.toString("UTF-8");
	}

	static void copyAll(File from, File to) throws IOException {
		File[] list = from.listFiles();
		// listFiles gives null when from is missing or not a directory, and then nothing is
		// copied.
		if (list == null) return;
		to.mkdirs();
		for (File f : list) {
			if (f.isDirectory()) copyAll(f, new File(to, f.getName()));
			else Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	static void deleteAll(File f) {
		File[] list = f.listFiles();
		// Children are deleted first so that each directory is empty when its own delete runs.
		if (list != null) for (File c : list) deleteAll(c);
		f.delete();
	}
}
