package com.renvozo.library.log;

public enum LogLevel {

	/**
	 * none
	 */
	NONE,
	/**
	 * error
	 */
	ERROR,
	/**
	 * warning
	 */
	WARNING,
	/**
	 * info
	 */
	INFO,
	/**
	 * debug
	 */
	DEBUG,
	/**
	 * verbose
	 */
	VERBOSE;

	/**
	 * default to print all log
	 */
	public static LogLevel defaultLevel = LogLevel.VERBOSE;

	/**
	 * Relies on declaration order: VERBOSE includes every level, and NONE includes only itself.
	 */
	public boolean includes(LogLevel other) {
		return this.compareTo(other) >= 0;
	}
}
