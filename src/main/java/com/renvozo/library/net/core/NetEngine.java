package com.renvozo.library.net.core;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs each request and download on a thread of its own and reports through its NetListener:
 * connect status 0 with the task id first, then the HTTP status, the body in chunks or the file
 * progress, and result 0. Error codes: -7 no connection, -2 protocol error, -1 I/O error, -100
 * anything else. A cancelled task reports only STATUS_CANCELED.
 */
public class NetEngine {

	public static final int STATUS_CANCELED = -2;

	private static final AtomicInteger lastId = new AtomicInteger();
	private static final Map<Integer, HttpURLConnection> connections = new ConcurrentHashMap<Integer, HttpURLConnection>();
	private static final Map<Integer, Thread> threads = new ConcurrentHashMap<Integer, Thread>();
	private static final Map<Integer, NetListener> listeners = new ConcurrentHashMap<Integer, NetListener>();
	private static final Set<Integer> canceled = Collections.newSetFromMap(new ConcurrentHashMap<Integer, Boolean>());
	/**
	 * 读取缓冲区大小
	 */
	private static long cacheSize = 8192;

	public int request(final String url, final RequestOptions options, final HashMap<String, Object> headers,
			final NetListener listener, final Context context) {
		final int id = lastId.incrementAndGet();
		return start(id, listener, () -> fetch(context, url, options, headers, id, listener));
	}

	public int download(String url, String savePath, boolean resumable, HashMap<String, Object> headers,
			NetListener listener, Context context) {
		int id = lastId.incrementAndGet();
		return start(id, listener, new DownloadTask(this, context, url, headers, id, listener, savePath, resumable));
	}

	public void cancel(int taskId) {
		cancelTask(taskId);
	}

	private static int start(final int id, NetListener listener, final Runnable task) {
		Thread thread = new Thread(() -> {
			try {
				task.run();
			} finally {
				threads.remove(id);
				listeners.remove(id);
				canceled.remove(id);
			}
		}, "netlibrary-" + id);
		threads.put(id, thread);
		listeners.put(id, listener);
		listener.connect(id, 0);
		thread.start();
		return id;
	}

	/**
	 * Interrupts the task's thread, which stops before its next chunk and reports nothing more.
	 */
	private static void cancelTask(int taskId) {
		Thread thread = threads.get(taskId);
		NetListener listener = listeners.get(taskId);
		if (thread == null || listener == null) {
			return;
		}
		canceled.add(taskId);
		thread.interrupt();
		listener.status(taskId, STATUS_CANCELED);
	}

	public static void setCacheSize(long size) {
		cacheSize = size;
	}

	public static void cancelAll() {
		for (Integer id : threads.keySet()) {
			cancelTask(id);
		}
	}

	public static HttpURLConnection getConnection(int taskId) {
		return connections.get(taskId);
	}

	static Map<Integer, HttpURLConnection> getConnections() {
		return connections;
	}

	private static void fetch(Context context, String url, RequestOptions options, HashMap<String, Object> headers,
			int id, NetListener listener) {
		HttpURLConnection conn = openConnection(context, url, headers, id, listener);
		if (conn == null) {
			notifyError(-1, id, -7, null, 0, listener);
			return;
		}
		try {
			conn.setRequestMethod(options.method);
			handleResponseCode(id, conn, listener);
			notifyHeaders(id, conn.getHeaderFields());
			transfer(null, null, conn, 0, id, listener, headers);
		} catch (ProtocolException e) {
			notifyException(id, e, -2, listener);
		} catch (IOException e) {
			notifyException(id, e, -1, listener);
		} catch (InterruptedException e) {
			Log.d("netlibrary", "Stop by InterruptedException");
		} catch (Exception e) {
			notifyException(id, e, -100, listener);
		} finally {
			closeConnection(conn, id);
		}
	}

	/**
	 * Opens, without connecting, through URL.openConnection() so that the system's proxy settings
	 * apply. Each entry of headers becomes a request header. Returns null when the URL can't be
	 * opened.
	 */
	static HttpURLConnection openConnection(Context context, String url, HashMap<String, Object> headers,
			int taskId, NetListener listener) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(NetConfig.connectTimeout);
			conn.setReadTimeout(NetConfig.readTimeout);
			if (headers != null) {
				for (Map.Entry<String, Object> entry : headers.entrySet()) {
					if (entry.getValue() != null) {
						conn.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
					}
				}
			}
			connections.put(taskId, conn);
			return conn;
		} catch (Exception e) {
			Log.d("netlibrary", "can't open " + url, e);
			return null;
		}
	}

	static void notifyError(int status, int taskId, int code, Exception exception, int result,
			NetListener listener) {
		Log.d("netlibrary", "task " + taskId + " failed: status " + status + ", result " + result + ", error " + code);
		notifyException(taskId, exception, code, listener);
	}

	static void notifyException(int taskId, Exception exception, int code, NetListener listener) {
		if (!canceled.contains(taskId)) {
			listener.error(taskId, code, exception);
		}
	}

	static void closeConnection(HttpURLConnection conn, int taskId) {
		if (conn != null) {
			conn.disconnect();
		}
		connections.remove(taskId);
	}

	/**
	 * A directory (an existing one, or a path ending in "/") gets the URL's last segment as the
	 * file name.
	 */
	static String buildFilePath(String url, String savePath) {
		if (savePath.endsWith("/") || new File(savePath).isDirectory()) {
			return new File(savePath, url.substring(url.lastIndexOf('/') + 1)).getPath();
		}
		return savePath;
	}

	/**
	 * Returns the length already on disk to resume from, 0 to start afresh, or -1 (reported) when
	 * the folder can't be made.
	 */
	static long prepareDownload(String path, boolean resumable, int taskId, NetListener listener) {
		File file = new File(path).getAbsoluteFile();
		if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
			notifyException(taskId, new IOException("can't create " + file.getParent()), -1, listener);
			return -1;
		}
		return resumable && file.exists() ? file.length() : 0;
	}

	static RandomAccessFile openFile(String path, int taskId, NetListener listener) {
		try {
			return new RandomAccessFile(path, "rw");
		} catch (IOException e) {
			notifyException(taskId, e, -1, listener);
			return null;
		}
	}

	static int handleResponseCode(int taskId, HttpURLConnection conn, NetListener listener) throws IOException {
		int code = conn.getResponseCode();
		listener.httpStatus(taskId, code);
		return code;
	}

	/**
	 * Follows up to five redirects by hand, sending the same method and request headers (a Range
	 * included) to each new location.
	 */
	static HttpURLConnection reconnect(Context context, String url, HttpURLConnection conn, int response,
			int taskId, NetListener listener, String method, Map<String, List<String>> requestHeaders)
			throws IOException {
		for (int i = 0; i < 5 && response / 100 == 3 && conn.getHeaderField("Location") != null; i++) {
			String location = new URL(conn.getURL(), conn.getHeaderField("Location")).toString();
			closeConnection(conn, taskId);
			conn = openConnection(context, location, null, taskId, listener);
			if (conn == null) {
				throw new IOException("can't open " + location);
			}
			conn.setInstanceFollowRedirects(false);
			conn.setRequestMethod(method);
			for (Map.Entry<String, List<String>> header : requestHeaders.entrySet()) {
				for (String value : header.getValue()) {
					conn.addRequestProperty(header.getKey(), value);
				}
			}
			response = handleResponseCode(taskId, conn, listener);
		}
		return conn;
	}

	/**
	 * Tells the task's header listeners that the response headers have arrived.
	 */
	static void notifyHeaders(int taskId, Map<String, List<String>> headers) {
		NetListener listener = listeners.get(taskId);
		if (listener != null) {
			listener.header(taskId);
		}
	}

	/**
	 * Reads a 2xx body into the file from start, or with no file hands it on as text in
	 * ISO-8859-1 chunks (one char a byte, so a chunk never splits a character). 4xx and 5xx were
	 * already reported as failures through the HTTP status; any other status ends as the result.
	 */
	static void transfer(String path, RandomAccessFile file, HttpURLConnection conn, long start, int taskId,
			NetListener listener, HashMap<String, Object> headers) throws IOException, InterruptedException {
		int code = conn.getResponseCode();
		if (code / 100 != 2) {
			if (code / 100 != 4 && code / 100 != 5) {
				listener.result(taskId, code);
			}
			return;
		}
		if (code != HttpURLConnection.HTTP_PARTIAL) {
			start = 0; // 服务器返回了整个文件
		}
		long size = conn.getContentLength() < 0 ? -1 : start + conn.getContentLength();
		if (file != null) {
			file.setLength(start);
			file.seek(start);
		}
		InputStream in = conn.getInputStream();
		byte[] buffer = new byte[(int) cacheSize];
		long done = start;
		for (int n; (n = in.read(buffer)) != -1;) {
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}
			if (file != null) {
				file.write(buffer, 0, n);
			} else {
				listener.response(taskId, new String(buffer, 0, n, "ISO-8859-1"));
			}
			done += n;
			listener.progress(taskId, done, size);
		}
		in.close();
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
		listener.result(taskId, 0);
	}
}
