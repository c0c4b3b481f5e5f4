/*
 * Filters messages by a static LogLevel and passes them to android.util.Log at debug, error, info
 * or warning priority. The shorter overloads fill in the default tag or a null message or
 * throwable. They funnel into one three-argument method per priority, which returns early when the
 * level excludes that priority and replaces a null message with "noMsg".
 */
package com.renvozo.library.log;

import android.util.Log;

public class Logger {
	/**
	 * No setter exists here, so level stays VERBOSE, the last enum constant; includes compares
	 * enum order and therefore lets every priority through.
	 */
	private static LogLevel level = LogLevel.VERBOSE;
	private static String tag = "AppLog";
	private static String fallbackTag = "DevLog";

	/**
	 * Prints to standard error whatever the level.
	 */
	public static void logException(Throwable e) {
		e.printStackTrace();
	}

	public static void debug(String message) {
		debug(tag, message, null);
	}

	public static void debug(String tag, String message) {
		debug(tag, message, null);
	}

	public static void debug(String tag, String message, Throwable thr) {
		if (!level.includes(LogLevel.DEBUG)) {
			return;
		}
		if (message == null) {
			message = "noMsg";
		}
		if (thr == null) {
			Log.d(tag, message);
		} else {
			Log.d(tag, message, thr);
		}
	}

	public static void debug(String message, Throwable thr) {
		debug(tag, message, thr);
	}

	public static void debug(Throwable thr) {
		debug(tag, null, thr);
	}

	public static void error(String message) {
		error(tag, message, null);
	}

	public static void error(String tag, String message) {
		error(tag, message, null);
	}

	public static void error(String tag, String message, Throwable thr) {
		if (!level.includes(LogLevel.ERROR)) {
			return;
		}
		if (message == null) {
			message = "noMsg";
		}
		if (thr == null) {
			Log.e(tag, message);
		} else {
			Log.e(tag, message, thr);
		}
	}

	/**
	 * The String here is a tag, not a message, so the message becomes "noMsg"; error(Throwable)
	 * supplies the default tag.
	 */
	public static void error(String tag, Throwable thr) {
		error(tag, null, thr);
	}

	public static void error(Throwable thr) {
		error(tag, thr);
	}

	public static void info(String message) {
		info(tag, message, null);
	}

	public static void info(String tag, String message) {
		info(tag, message, null);
	}

	public static void info(String tag, String message, Throwable thr) {
		if (!level.includes(LogLevel.INFO)) {
			return;
		}
		if (message == null) {
			message = "noMsg";
		}
		if (thr == null) {
			Log.i(tag, message);
		} else {
			Log.i(tag, message, thr);
		}
	}

	public static void info(String message, Throwable thr) {
		info(tag, message, thr);
	}

	public static void info(Throwable thr) {
		// Unlike error(Throwable), this passes "" as the message under the default tag, so "noMsg"
		// is not substituted.
		info("", thr);
	}

	public static void warning(String tag, String message) {
		warning(tag, message, null);
	}

	public static void warning(String tag, String message, Throwable thr) {
		if (!level.includes(LogLevel.WARNING)) {
			return;
		}
		if (message == null) {
			message = "noMsg";
		}
		if (thr == null) {
			Log.w(tag, message);
		} else {
			Log.w(tag, message, thr);
		}
	}
}
