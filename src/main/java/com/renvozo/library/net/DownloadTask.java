/*
 * Downloads one URL on its own thread and mirrors the progress in a notification and to registered
 * clients. run() works out the file name and path, posts message 2, then starts the request
 * through the shared RequestManager with a DownloadCallback. The callback and cancelDownload send
 * messages that TaskHandler dispatches back to the handler methods here, on the handler's looper.
 * Progress updates the notification in steps and at 100% schedules onDownloadComplete.
 * togglePauseResume either cancels the request or starts a replacement task that shares this one's
 * notification.
 */
package com.renvozo.library.net;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.renvozo.library.net.util.ResourceHelper;
import com.renvozo.library.storage.FileUtil;

import java.io.File;
import java.util.HashMap;

class DownloadTask extends Thread {
	/**
	 * Holds the TaskHandler made in the constructor. Handler() binds it to the constructing
	 * thread's looper, so that thread must have one. Every handler method below runs there, not on
	 * the thread that runs run().
	 */
	public Handler handler = null;
	String url;
	private DownloadListener listener;
	private String baseDir; // 保存文件相对根目录
	private boolean customNotification;
	private int notificationId;
	private Notification notification = null;
	final DownloadService service;
	private String fileName = "示例应用下载文件.file";;
	private String fileType = null;
	private String filePath;
	private boolean resumable = false;
	/**
	 * Copied from each progress message in onProgressMessage.
	 */
	long currentBytes = 0;
	long totalBytes = 0;
	/**
	 * Session id from DownloadCallback.onStart. It stays -1 until then, and it is the id that
	 * togglePauseResume and cancelDownload pass to AbstractRequestManager.cancel.
	 */
	int taskId = -1;
	/**
	 * -1 before start, 0 once DownloadCallback.onStart or a resume sets it, 1 after a failure or a
	 * pause. refreshButtons and togglePauseResume both branch on the value 1.
	 */
	int state = -1;
	/**
	 * Highest percentage already forwarded. It starts at 0, so a 0% step is never forwarded.
	 */
	private int lastProgress;
	private PendingIntent pendingIntent;

	public DownloadTask(DownloadService service, int notificationId,
			Notification notification, String url, String baseDir,
			String filename, String fileType, boolean resumable,
			DownloadListener listener) {
		this.handler = new TaskHandler(this);
		this.service = service;
		this.notification = null;
		if (TextUtils.isEmpty(url)) {
			throw new IllegalArgumentException("url不能为空");
		}
		this.url = url;
		this.baseDir = baseDir;
		this.fileName = filename;
		this.fileType = fileType;
		this.resumable = resumable;
		this.listener = listener;
		this.notificationId = notificationId;
		this.notification = notification;

		// A passed-in notification marks a restarted task. run() then keeps the given file name
		// and any existing file, which a resumable task resumes, and onDownloadStarted only sends
		// 30007.
		this.customNotification = (notification != null);

		if (customNotification) {
			this.notification = notification;
		}
	}

	/**
	 * With showButtons true the notification is ongoing and shows continue/cancel buttons that send
	 * tagged intents back to DownloadService. Otherwise it auto-cancels and hides them. Both paths
	 * end with the SDK 10 button hiding.
	 */
	private Notification buildNotification(String filename, boolean showButtons,
			int notificationid, int step) {
		// 构造通知栏
		Context context = service.getApplicationContext();
		Notification notification = new Notification(
				android.R.drawable.stat_sys_download, service.getResources()
						.getString(
								ResourceHelper
										.getStringId(service.getApplicationContext(),
												"meitu_netlib_service_started")),
				System.currentTimeMillis());

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				ResourceHelper.getLayoutId(service.getApplicationContext(),
						"meitu_netlib_download_notification")); // 顶部通知栏下载百分比啥的显示

		// taskbar
		contentView
				.setProgressBar(ResourceHelper.getId(
						service.getApplicationContext(), "progress_bar"), 100,
						step, false);
		contentView.setTextViewText(ResourceHelper.getId(service
				.getApplicationContext(), "tv_progress"), step + "%");
		contentView.setTextViewText(ResourceHelper.getId(service
				.getApplicationContext(), "tv_title"), context.getResources()
				.getString(
						ResourceHelper.getStringId(service.getApplicationContext(),
								"meitu_netlib_notification_prefix"))
				+ filename);
		contentView.setTextViewText(ResourceHelper.getId(service
				.getApplicationContext(), "tv_description"), "");
		contentView.setImageViewResource(
				ResourceHelper.getId(service.getApplicationContext(),
						"imgView_icon"),
				android.R.drawable.stat_sys_download);
		notification.contentView = contentView;
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		if (showButtons) {
			// An ongoing notification can't be swiped away. SDK 10 and below keep the default
			// flags here and get their buttons hidden further down.
			if (Build.VERSION.SDK_INT > 10) {
				notification.flags = Notification.FLAG_ONGOING_EVENT;
			}

			PendingIntent pi = createActionIntent(
					service.getApplicationContext(),
					buildTag(notificationid, "continue"));
			contentView.setOnClickPendingIntent(
					ResourceHelper.getId(service.getApplicationContext(),
							"btn_continue"), pi);
			contentView.setViewVisibility(ResourceHelper.getId(service
					.getApplicationContext(), "btn_continue"),
					View.VISIBLE);

			pi = createActionIntent(service.getApplicationContext(),
					buildTag(notificationid, "cancel"));
			contentView.setViewVisibility(
					ResourceHelper
							.getId(service.getApplicationContext(), "btn_cancel"),
					View.VISIBLE);
			contentView.setOnClickPendingIntent(
					ResourceHelper
							.getId(service.getApplicationContext(), "btn_cancel"),
					pi);
			// This posts the notification right away, so building it with showButtons true also
			// shows it.
			showPausedNotification(notification, notificationid);
		} else {
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			contentView
					.setViewVisibility(ResourceHelper.getId(service
							.getApplicationContext(), "btn_continue"),
							View.GONE);
			contentView.setViewVisibility(ResourceHelper.getId(service
					.getApplicationContext(), "btn_cancel"), View.GONE);
		}

		if (Build.VERSION.SDK_INT <= 10) {
			// SDK 10 及以下不显示继续和取消按钮
			hideButtonsOldSdk(contentView);
		}
		return notification;
	}

	private void rebuildNotification(int notificationid) {
		// Builds the notification with buttons at step 0. Because buildNotification also posts it,
		// the bar appears before run() works out the file path.
		this.notification = buildNotification(this.fileName, true, notificationId, 0);
	}

	private void showPausedNotification(Notification notification,
			int notificationId) {
		int id = ResourceHelper.getId(service.getApplicationContext(),
				"btn_continue");
		// Labels the continue button as pause on an orange background, which is the same look
		// refreshButtons gives any state other than 1.
		notification.contentView.setTextViewText(id, service.getResources()
				.getString(
						ResourceHelper.getStringId(service.getApplicationContext(),
								"meitu_netlib_pause")));
		notification.contentView.setInt(id, "setBackgroundResource",
				ResourceHelper.getDrawableId(service.getApplicationContext(),
						"meitu_netlib_gradient_orange"));
		hideButtonsOldSdk(notification.contentView);
		service.notificationManager.notify(notificationId, notification);
	}

	void onProgressMessage(Message msg) {// 每次收到进度消息来处理显示问题
		ProgressInfo p = (ProgressInfo) msg.obj;
		currentBytes = p.currentBytes;
		totalBytes = p.totalBytes;
		if (notification != null && notification.contentView != null) {
			// For example, 512 of 1024 bytes gives 0.5 × 100 = 50. 0 of 0 gives NaN, which casts
			// to 0 and is then dropped because lastProgress starts at 0.
			int step = (int) ((float) currentBytes / (float) totalBytes * 100);
			// 按 DownloadService.progressStep 的步长更新
			if (step % DownloadService.progressStep == 0) {
				// Dropping steps that are not above the last one means each percentage reaches the
				// clients and the notification at most once, even when many callbacks land in the
				// same percent.
				if (step <= lastProgress) {
					return;
				}
				lastProgress = step;
				Message message = Message.obtain(null, 30003, step, step);
				service.sendMessageToClients(message);
				updateNotificationProgress(step); // 更新顶部通知显示
				if (step >= 100) {
					// This Handler binds to the current looper, the one handling this message, so
					// onDownloadComplete runs on the same thread 300 ms later.
					new Handler().postDelayed(new CompleteRunnable(this), 300);
				}
			}
		}
	}

	private void hideButtonsOldSdk(RemoteViews contentView) {
		// The version check is repeated here so that showPausedNotification can call this without
		// checking. Cancel is made INVISIBLE rather than GONE, so it keeps its space.
		if (Build.VERSION.SDK_INT <= 10) {
			// SDK 10 及以下不显示继续和取消按钮
			contentView.setViewVisibility(ResourceHelper.getId(service
					.getApplicationContext(), "btn_continue"), View.GONE);
			contentView.setViewVisibility(ResourceHelper.getId(service
					.getApplicationContext(), "btn_cancel"), View.INVISIBLE);
		}
	}

	final void onDownloadComplete() {
		// 发送给用户远程处理接口
		boolean canceled = false;
		// With no extension mimeType stays empty. An unknown extension gets whatever MimeTypeMap
		// returns, which may be null.
		String ext = FileUtil.getFileExtension(filePath);
		String mimeType = "";
		if (!TextUtils.isEmpty(ext)) {
			mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		}
		File file = new File(filePath);
		// 打开文件 Intent
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mimeType);
		// Starting an activity from a non-activity context, such as this service, requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		pendingIntent = PendingIntent.getActivity(
				service.getApplicationContext(), 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		Message message;
		// notification must be non-null here. This is reached only through CompleteRunnable, which
		// onProgressMessage schedules only after checking notification and its contentView.
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.contentIntent = pendingIntent;
		notification.setLatestEventInfo(service, "下载完成", fileName,
				pendingIntent);
		if (listener != null) {
			// A true return from the listener keeps the finished notification from being posted
			// again.
			canceled = listener
					.onComplete(service.getApplicationContext(),
							new DownloadInfo(url, filePath, fileName, 0,
									notificationId));
		}
		message = Message.obtain(null, 30004, 0, 0);
		message.setData(new DownloadInfo(url, filePath, fileName, 0,
				notificationId).toBundle());
		service.sendMessageToClients(message);
		// The old notification is always removed. The finished one is reposted under the same id
		// only when there is no listener or it returned false.
		service.notificationManager.cancel(notificationId);
		if (!canceled) {
			service.notificationManager.notify(notificationId, notification);
		}
	}

	private void updateNotificationProgress(int step) {
		RemoteViews contentView = notification.contentView;
		// For example, step 40 sets the bar to 40 of 100 and the text to "40%". Reposting under
		// the same id replaces the shown notification.
		contentView
				.setProgressBar(ResourceHelper.getId(
						service.getApplicationContext(), "progress_bar"), 100,
						step, false);
		contentView.setTextViewText(ResourceHelper.getId(service
				.getApplicationContext(), "tv_progress"), step + "%");
		contentView.setTextViewText(ResourceHelper.getId(service
				.getApplicationContext(), "tv_title"), service.getResources()
				.getString(
						ResourceHelper.getStringId(service.getApplicationContext(),
								"meitu_netlib_notification_prefix"))
				+ fileName);
		contentView.setTextViewText(ResourceHelper.getId(service
				.getApplicationContext(), "tv_description"), "");
		contentView.setImageViewResource(
				ResourceHelper.getId(service.getApplicationContext(),
						"imgView_icon"),
				android.R.drawable.stat_sys_download);
		notification.contentIntent = PendingIntent.getActivity(
				service.getApplicationContext(), 0, new Intent(),
				PendingIntent.FLAG_UPDATE_CURRENT);
		service.notificationManager.notify(notificationId, notification);
	}

	void onDownloadStarted(Message msg) {
		// A restarted task skips saving the record and the listener's onStart, because the first
		// task already did both.
		if (customNotification) {
			// 发送给用户远程处理接口
			Message message = Message.obtain(null, 30007, 0, 0);
			message.setData(new DownloadInfo(url, filePath, fileName, 0,
					notificationId).toBundle());

			service.sendMessageToClients(message);
		} else {
			// Stores the url with the current state. DownloadCallback.onSuccess and onCancel
			// remove the record again.
			new DownloadRecord().save(service, this.url, this.state);
			// 发送给用户远程处理接口
			if (listener != null) {
				listener.onStart(service.getApplicationContext(), new DownloadInfo(
						url, filePath, fileName, 0, notificationId));
			}
			Message message = Message.obtain(null, 30001, 0, 0);
			message.setData(new DownloadInfo(url, filePath, fileName, 0,
					notificationId).toBundle());
			service.sendMessageToClients(message);
		}
	}

	private void refreshButtons() {
		Notification n = this.notification;
		RemoteViews contentView = n.contentView;
		int id = ResourceHelper.getId(service.getApplicationContext(),
				"btn_continue");

		// State 1 shows a green continue button. Any other state shows an orange pause button, and
		// both are reposted under the same notification id.
		String backgroundName = state == 1 ? "meitu_netlib_gradient_green"
				: "meitu_netlib_gradient_orange";
		contentView.setInt(id, "setBackgroundResource",
				ResourceHelper.getDrawableId(service.getApplicationContext(), backgroundName));
		String labelName = state == 1 ? "meitu_netlib_continue"
				: "meitu_netlib_pause";
		contentView.setTextViewText(
				id,
				service.getResources().getString(
						ResourceHelper.getStringId(service.getApplicationContext(), labelName)));
		n.contentIntent = PendingIntent.getActivity(service
				.getApplicationContext(), 0, new Intent(),
				PendingIntent.FLAG_UPDATE_CURRENT);
		service.notificationManager.notify(notificationId, n);
	}

	final void onFailure(Message msg) {
		
        if (DownloadService.useCustomToast(service.getApplicationContext())) {
            DownloadService.showCustomToast(service.getApplicationContext(), fileName + service.getApplicationContext().getString(ResourceHelper.getStringId(service.getApplicationContext(), "meitu_netlib_download_failed")));
        } else {
            Toast.makeText(service.getApplicationContext(), fileName + service.getApplicationContext().getString(ResourceHelper.getStringId(service.getApplicationContext(), "meitu_netlib_download_failed")), Toast.LENGTH_SHORT).show();
        }
		// State 1 makes refreshButtons show continue and makes the next togglePauseResume start a
		// replacement task.
		this.state = 1;
		refreshButtons();
		// 发送给用户远程处理接口
		Message message = Message.obtain(null, 30002, 0, 0);
		service.sendMessageToClients(message);

		// On SDK 10 and below, where the buttons are hidden, and for code -4001, a failure turns
		// into a cancel that keeps the file. The cancel goes through message 6 to onCancel.
		if (Build.VERSION.SDK_INT <= 10 || msg.arg1 == -4001) {
			cancelDownload(false);
		}
	}

	final void onPathInvalid(Message msg) {
		
        if (DownloadService.useCustomToast(service.getApplicationContext())) {
            DownloadService.showCustomToast(service.getApplicationContext(), service.getApplicationContext().getResources().getString(ResourceHelper.getStringId(service.getApplicationContext(), "meitu_netlib_path_invalidate")));
        } else {
            Toast.makeText(service.getApplicationContext(), service.getApplicationContext().getResources().getString(ResourceHelper.getStringId(service.getApplicationContext(), "meitu_netlib_path_invalidate")), Toast.LENGTH_SHORT).show();
        }
	}

	final void onCancel(Message msg) {
		// 删除通知 删除下载记录
		service.notificationManager.cancel(notificationId);
		new DownloadRecord().remove(service, this.url);
		// 发送给用户远程处理接口
		if (listener != null) {
			listener.onCancel(service.getApplicationContext(), new DownloadInfo(url,
					filePath, fileName, 0, notificationId));
		}
		Message message = Message.obtain(null, 30005, 0, 0);
		message.setData(new DownloadInfo(url, filePath, fileName, 0, notificationId)
				.toBundle());
		service.sendMessageToClients(message);
	}


	public PendingIntent createActionIntent(Context context, String tag) {
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("com.renvozo.netlib.download.msg", tag);
		// tag.hashCode() as the request code keeps the continue and cancel intents of each
		// notification distinct. FLAG_UPDATE_CURRENT refreshes the extras of an existing intent
		// with the same code.
		return PendingIntent.getService(context, tag.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}


	public String buildTag(int notificationId, String action) {
		// For example, id 7 and "continue" give "7:continue".
		return notificationId + ":" + action;
	}

	public void togglePauseResume() {
		// Resume: swaps in a fresh task under the same id and starts its thread.
		if (state == 1) {
			Log.d("", "====== pause: " + notificationId);
			DownloadService.tasks.remove(notificationId);
			// Passing the current notification makes the new task's customNotification true, so it
			// keeps the file name and the existing file, and resumes when resumable.
			DownloadTask downloadTask = new DownloadTask(this.service,
					notificationId, notification, this.url, baseDir, fileName,
					fileType, resumable, listener);
			DownloadService.tasks.put(notificationId, downloadTask);
			downloadTask.start();
			this.state = 0;
		} else {
			// Pause: stops the running request by its session id.
			Log.d("", "====== cancel: " + taskId);
			AbstractRequestManager.cancel(taskId);
			this.state = 1;
		}
		// Refreshes this task's buttons. The new task shares the same Notification object and id,
		// so the change shows on the one visible notification.
		refreshButtons();
	}

	public void cancelDownload(boolean delete) {
		// Unregistered first, then the request is cancelled and, with delete, the file removed.
		// Message 6 makes onCancel run on the handler thread.
		DownloadService.tasks.remove(notificationId);
		AbstractRequestManager.cancel(taskId);
		// filePath stays null until run() sets it, so an early cancel deletes nothing.
		if (delete && filePath != null) {
			new File(filePath).delete();
		}
		handler.sendEmptyMessage(6);
	}

	@Override
	public void run() {
		super.run();
		// Only a new task resolves the file name and creates the notification. A restarted task
		// keeps both from the task it replaces.
		if (!customNotification) { // 通知栏拿文件名
			this.fileName = DownloadService.resolveFileName(service,
					service.targetPath, url);
			rebuildNotification(notificationId); // 创建通知栏
		}

		// With no targetPath, baseDir "/sdcard/dl/" and fileName "a.apk" give "/sdcard/dl/a.apk".
		this.filePath = TextUtils.isEmpty(service.targetPath) ? (baseDir + fileName)
				: service.targetPath;
		if (DownloadService.isDirectory(service, filePath)) {// 路径为目录时拼接文件名
			// For example, a targetPath of "/sdcard/dl" that is a directory becomes
			// "/sdcard/dl/a.apk". The trailing slash check avoids a doubled "/".
			if (filePath.endsWith("/")) {
				this.filePath = filePath + fileName;
			} else {
				this.filePath = filePath + "/" + fileName;
			}
		}

		File file = new File(filePath);
		// An existing file is deleted only when its parent directory already exists. A freshly
		// made directory can't hold it yet.
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		} else if (file != null && file.exists() && !customNotification) {// 如果是下载文件而且不是继续下载则删除文件
			file.delete();
		}
		// The start notice is handled on the handler's looper while this thread goes on to open
		// the request.
		handler.sendEmptyMessage(2);// 发送开始消息执行下载

		DownloadCallback downloadCallback = new DownloadCallback(this);
		RequestManager client = DownloadFactory.getManager();
		HashMap<String, Object> customHeader = new HashMap<String, Object>();
		// fileType may be null. HashMap accepts null values.
		customHeader.put("FILE-TYPE",fileType);
		// getManager returns one static instance, so this header map is set on the manager every
		// task shares; holding it until the request has taken the headers keeps tasks apart.
		synchronized (client) {
			client.setHeaders(customHeader);
			// A restarted task resumes the file it kept; a new task has deleted it above.
			if (resumable) {
				client.resumeDownload(service, url, filePath, downloadCallback);
			} else {
				client.download(service, url, filePath, downloadCallback);
			}
		}

	}
}
