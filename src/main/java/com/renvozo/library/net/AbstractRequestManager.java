package com.renvozo.library.net;

import android.os.Handler;

import com.renvozo.library.net.core.NetClient;

import java.util.HashMap;

/**
 * Settings and the callback handler shared by every request of a manager. The handler runs on
 * DownloadFactory's looper; it is made on first use, as the managers are built before that looper.
 */
public abstract class AbstractRequestManager {
	private Handler handler = null;
	private HashMap<String, Object> headers = new HashMap<String, Object>();

	public synchronized Handler getHandler() {
		if (handler == null) {
			handler = new Handler(DownloadFactory.getLooper());
		}
		return handler;
	}

	public long getCacheSize() {
		return 8192;
	}

	public int getConnectTimeout() {
		return 15000;
	}

	public int getReadTimeout() {
		return 30000;
	}

	public HashMap<String, Object> getHeaders() {
		return headers;
	}

	public void setHeaders(HashMap<String, Object> headers) {
		this.headers = headers;
	}

	public static void cancel(int id) {
		NetClient.getInstance().cancel(id);
	}

	/**
	 * Called when a request has ended; nothing is held per request here.
	 */
	public void onRequestFinished() {
	}
}
