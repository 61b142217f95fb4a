// Stand-in for libGDX utils.Logger: levels 0 none, 1 error, 2 info, 3 debug; writes to android.util.Log.
package com.badlogic.gdx.utils;

public class Logger {
    public static final int ERROR = 1, INFO = 2, DEBUG = 3;
    private final String tag;
    private int level;

    public Logger(String tag) { this(tag, ERROR); }
    public Logger(String tag, int level) { this.tag = tag; this.level = level; }

    public void setLevel(int level) { this.level = level; }

    public void info(String message) { if (level >= INFO) android.util.Log.i(tag, message); }
    public void debug(String message) { if (level >= DEBUG) android.util.Log.d(tag, message); }
    public void error(String message) { if (level >= ERROR) android.util.Log.e(tag, message); }
}
