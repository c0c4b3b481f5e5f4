package com.renvozo.library.net;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.renvozo.library.app.ApplicationHolder;
import com.renvozo.library.toast.ToastUtil;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs downloads with a progress notification. startDownload starts it with the extras url,
 * notificationId and savePath; the notification's buttons come back with the extra
 * "com.renvozo.netlib.download.msg" = "<id>:continue|cancel". Clients bind for the Messenger of
 * ServiceHandler and get messages 30001-30007.
 */
public class DownloadService extends Service {

	/**
	 * Progress percentage step between notification updates; must divide 100.
	 */
	static int progressStep = 5;
	/**
	 * Running and paused tasks by notification id.
	 */
	static Map<Integer, DownloadTask> tasks = new ConcurrentHashMap<Integer, DownloadTask>();
	private static int lastNotificationId = 10000;

	List<Messenger> clients = new CopyOnWriteArrayList<Messenger>();
	NotificationManager notificationManager;
	/**
	 * When set, the path every task saves to instead of its own folder.
	 */
	String targetPath;
	private final Messenger messenger = new Messenger(new ServiceHandler(this));

	/**
	 * @return the task id, which is also its notification id, or -1 when the service can't start
	 */
	public static int startDownload(Context context, String url, String savePath, boolean resumable,
			String fileType, Class<? extends DownloadListener> listener) {
		int id;
		synchronized (DownloadService.class) {
			id = ++lastNotificationId;
		}
		Intent intent = new Intent(context, DownloadService.class);
		intent.putExtra("url", url);
		intent.putExtra("notificationId", id);
		intent.putExtra("savePath", savePath);
		intent.putExtra("resumable", resumable);
		intent.putExtra("fileType", fileType);
		if (listener != null) {
			intent.putExtra("listener", listener.getName());
		}
		return context.startService(intent) == null ? -1 : id;
	}

	/**
	 * True while a task of this process holds the URL and its record is kept: a finished download
	 * has lost its record, one from a process that died has no task.
	 */
	public static boolean isDownloading(Context context, String url) {
		for (DownloadTask task : tasks.values()) {
			if (task.url.equals(url)) {
				return new DownloadRecord().contains(context, url);
			}
		}
		return false;
	}

	/**
	 * The app's shared toast (ToastUtil) is used when the app runs on the library's
	 * ApplicationHolder, which sets it up.
	 */
	static boolean useCustomToast(Context context) {
		return context.getApplicationContext() instanceof ApplicationHolder;
	}

	static void showCustomToast(Context context, String text) {
		ToastUtil.showText(text);
	}

	/**
	 * The name of a file target path, else the URL's last path segment.
	 */
	static String resolveFileName(DownloadService service, String targetPath, String url) {
		if (!TextUtils.isEmpty(targetPath) && !isDirectory(service, targetPath)) {
			return new File(targetPath).getName();
		}
		String name = Uri.parse(url).getLastPathSegment();
		return TextUtils.isEmpty(name) ? String.valueOf(url.hashCode()) : name;
	}

	static boolean isDirectory(Context context, String path) {
		return path.endsWith("/") || new File(path).isDirectory();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		String msg = intent.getStringExtra("com.renvozo.netlib.download.msg");
		if (msg != null) {
			String[] tag = msg.split(":");
			DownloadTask task = tasks.get(Integer.parseInt(tag[0]));
			if (task != null && "continue".equals(tag[1])) {
				task.togglePauseResume();
			} else if (task != null && "cancel".equals(tag[1])) {
				task.cancelDownload(true);
			}
		} else if (intent.getStringExtra("url") != null) {
			int id = intent.getIntExtra("notificationId", 0);
			DownloadTask task = new DownloadTask(this, id, null, intent.getStringExtra("url"),
					intent.getStringExtra("savePath"), null, intent.getStringExtra("fileType"),
					intent.getBooleanExtra("resumable", false), createListener(intent.getStringExtra("listener")));
			tasks.put(id, task);
			task.start();
		}
		return START_NOT_STICKY;
	}

	private static DownloadListener createListener(String className) {
		if (className == null) {
			return null;
		}
		try {
			return (DownloadListener) Class.forName(className).newInstance();
		} catch (Exception e) {
			Log.w("netlibrary", "can't create " + className, e);
			return null;
		}
	}

	void sendMessageToClients(Message message) {
		for (Messenger client : clients) {
			try {
				client.send(Message.obtain(message));
			} catch (RemoteException e) {
				// 客户端已不存在
				clients.remove(client);
			}
		}
	}
}
