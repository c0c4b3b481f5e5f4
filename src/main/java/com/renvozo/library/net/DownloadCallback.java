/*
 * Bridges network events for one download to its DownloadTask. onStart writes the session id and
 * state straight into the task. Failure, progress and success are sent as messages to the task's
 * handler, so they are handled on its looper thread. Progress and success both send what 5 with a
 * ProgressInfo, and failure sends what 3 with the code in arg1.
 */
package com.renvozo.library.net;

import android.os.Message;

class DownloadCallback extends RequestCallback<Integer> {
	final DownloadTask task;

	DownloadCallback(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void onStart(int taskId) {
		super.onStart(taskId);
		// The session id stored here is what pause and cancel later pass to
		// AbstractRequestManager.cancel.
		task.taskId = taskId;
		task.state = 0; // 下载中
	}

	@Override
	public void onStatusChanged(int taskId, int status) {
		super.onStatusChanged(taskId, status);
	}

	@Override
	public void onFailure(int taskId, int code, Exception exception) {
		super.onFailure(taskId, code, exception);
		Message message = this.task.handler
				.obtainMessage(3);
		message.arg1 = code;
		this.task.handler.sendMessage(message);
	}

	@Override
	public void onProgress(int taskId, long progress, long size) {
		super.onProgress(taskId, progress, size);
		ProgressInfo progressInfo = new ProgressInfo(this.task.service,
				size, progress);
		Message message = new Message();
		message.what = 5;
		message.obj = progressInfo;
		this.task.handler.sendMessage(message);
	}

	@Override
	public void onSuccess(int taskId, Integer result, String text) {
		super.onSuccess(taskId, result, text);
		// Success is sent as a full 100-of-100 step, so onProgressMessage computes step 100. The
		// saved download record is then removed.
		ProgressInfo progressInfo = new ProgressInfo(this.task.service,
				100L, 100L);
		progressInfo.status = DownloadStatus.SUCCESS;
		Message message = new Message();
		message.what = 5;
		message.obj = progressInfo;
		this.task.handler.sendMessage(message);
		new DownloadRecord().remove(task.service, task.url);
	}

	@Override
	public void onHeader(int taskId) {
		super.onHeader(taskId);
	}
}
