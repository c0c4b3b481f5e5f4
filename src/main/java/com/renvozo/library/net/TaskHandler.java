/*
 * Runs a download's lifecycle steps on this handler's looper by dispatching message codes 2 to 6
 * to DownloadTask. Any other code is ignored after the base handleMessage.
 */
package com.renvozo.library.net;

import android.os.Handler;
import android.os.Message;

class TaskHandler extends Handler {
	final DownloadTask task;

	TaskHandler(DownloadTask task) {
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2: // 开始下载
			task.onDownloadStarted(msg);
			break;
		case 3: // 下载失败
			task.onFailure(msg);
			break;
		case 4: // 路径无效
			task.onPathInvalid(msg);
			break;
		case 5: // 下载进度
			task.onProgressMessage(msg);
			break;
		case 6: // 下载取消
			task.onCancel(msg);
			break;
		}
	}
}
