/*
 * Defers DownloadTask.onDownloadComplete so that onProgressMessage can post it with a delay.
 */
package com.renvozo.library.net;

class CompleteRunnable implements Runnable {
	final DownloadTask task;

	CompleteRunnable(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.onDownloadComplete();
	}
}
