/*
 * Runnable that shows a toast with the stored message and duration on the activity; ToastActivity
 * posts it to the UI thread.
 */
package com.renvozo.library.toast.activity;

import android.widget.Toast;

class ToastRunnable implements Runnable {


	final ToastActivity activity;

	private final CharSequence message;

	private final int duration;

	ToastRunnable(final ToastActivity activity, final CharSequence message, final int duration) {
		this.activity = activity;
		this.message = message;
		this.duration = duration;
	}

	@Override
	public void run() {
		Toast.makeText(activity, message, duration).show();
	}
}
