package com.renvozo.library.net;

/**
 * Callbacks of one request or download, called on the manager's handler thread. onStart gives
 * the id that AbstractRequestManager.cancel takes; onStatusChanged comes when the request is
 * cancelled.
 */
public abstract class RequestCallback<T> {

	public void onStart(int id) {
	}

	public void onFailure(int id, int code, Exception exception) {
	}

	public void onProgress(int id, long progress, long size) {
	}

	public void onSuccess(int id, T result, String text) {
	}

	public void onStatusChanged(int id, int status) {
	}

	public void onHeader(int id) {
	}

	public void onHttpSuccess(int httpStatus) {
	}

	public void onHttpStatus(int id, int httpStatus) {
	}
}
