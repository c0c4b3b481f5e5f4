/*
 * Holds a paused flag and start time under a private lock; reset() restores both initial values.
 */
package com.renvozo.library.toast.activity;

class PauseState {

	private final Object lock = new Object();
	private boolean paused = false;
	private long startTime = -1;

	void reset() {
		synchronized (lock) {
			startTime = -1;
			paused = false;
		}
	}
}
