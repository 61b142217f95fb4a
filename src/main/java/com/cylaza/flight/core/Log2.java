package com.cylaza.flight.core;

import com.badlogic.gdx.utils.Logger;

/**
 * Wraps logging calls with a global enable/disable switch. The tag is not
 * used.
 */
public class Log2 {
	/**
	 * When false, every level is dropped, whatever the logger level.
	 */
	public static boolean enabled = true;

	private static Logger logger;
	
	static {
		// All output goes to one logger tag; the tag arguments are ignored.
		logger = new Logger("GLogger");
	}

	public static void setLevel(int level) {
		logger.setLevel(level);
	}

	public static void info(String tag, String str) {
		if (enabled) {
			logger.info(str);
		}
	}

	public static void debug(String tag, String str) {
		if (enabled) {
			logger.debug(str);
		}
	}
	
	public static void error(String tag, String str) {
		if (enabled) {
			logger.error(str);
		}		
	}
}
