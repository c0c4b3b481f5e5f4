/*
 * Each event method posts one Runnable to the handler. That Runnable walks the registered
 * listeners and calls only those that implement the matching sub-interface, so an object
 * implementing several interfaces receives each of those kinds. Every event is queued on the same
 * handler, so listeners see events in the order the engine fired them. The event methods are
 * package-private, so only code in the core package can fire them.
 */
package com.renvozo.library.net.core;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the engine's events, in the order they happen, to the listeners on the handler's thread.
 */
public class NetListener {

	/**
	 * A marker type with no methods, so one list can hold every listener kind. A Listener
	 * implementing none of the sub-interfaces is never called.
	 */
	public interface Listener {
	}

	public interface ConnectListener extends Listener {
		void onConnect(int sessionId, int status);
	}

	public interface HttpStatusListener extends Listener {
		void onHttpStatus(int sessionId, int httpStatus);
	}

	public interface ResponseAppender extends Listener {
		void onResponse(int sessionId, String content);
	}

	public interface ResultListener extends Listener {
		void onResult(int sessionId, int result);
	}

	public interface ErrorListener extends Listener {
		void onError(int sessionId, int error, Exception exception);
	}

	public interface StatusListener extends Listener {
		void onStatus(int sessionId, int status);
	}

	public interface HeaderListener extends Listener {
		void onHeader(int sessionId);
	}

	public interface ProgressListener extends Listener {
		void onProgress(int sessionId, long progress, long size);
	}

	private final Handler handler;
	/**
	 * The list is copy-on-write, so addListener may run on any thread while a posted Runnable
	 * iterates. Each loop sees the list as it was when the loop began.
	 */
	private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	public NetListener(Handler handler) {
		this.handler = handler;
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	void connect(final int id, final int status) {
		handler.post(() -> {
			for (Listener l : listeners)
				if (l instanceof ConnectListener) ((ConnectListener) l).onConnect(id, status);
		});
	}

	void httpStatus(final int id, final int httpStatus) {
		handler.post(() -> {
			for (Listener l : listeners)
				if (l instanceof HttpStatusListener) ((HttpStatusListener) l).onHttpStatus(id, httpStatus);
		});
	}

	void response(final int id, final String content) {
		handler.post(() -> {
			for (Listener l : listeners)
				if (l instanceof ResponseAppender) ((ResponseAppender) l).onResponse(id, content);
		});
	}

	void result(final int id, final int result) {
		handler.post(() -> {
			for (Listener l : listeners)
				if (l instanceof ResultListener) ((ResultListener) l).onResult(id, result);
		});
	}

	void error(final int id, final int error, final Exception exception) {
		handler.post(() -> {
			for (Listener l : listeners)
				if (l instanceof ErrorListener) ((ErrorListener) l).onError(id, error, exception);
		});
	}

	void status(final int id, final int status) {
		handler.post(() -> {
			for (Listener l : listeners)
				if (l instanceof StatusListener) ((StatusListener) l).onStatus(id, status);
		});
	}

	void header(final int id) {
		handler.post(() -> {
			for (Listener l : listeners)
				if (l instanceof HeaderListener) ((HeaderListener) l).onHeader(id);
		});
	}

	/**
	 * size is -1 when the response gives no content length, so a progress fraction must check it
	 * first.
	 */
	void progress(final int id, final long progress, final long size) {
		handler.post(() -> {
			for (Listener l : listeners)
				if (l instanceof ProgressListener) ((ProgressListener) l).onProgress(id, progress, size);
		});
	}
}
