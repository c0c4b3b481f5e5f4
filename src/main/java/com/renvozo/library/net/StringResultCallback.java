/*
 * Every event except onSuccess passes through unchanged with the same id. onSuccess drops the
 * RequestOptions result and gives the decoded text to the callback as both result and text.
 */
package com.renvozo.library.net;

import com.renvozo.library.net.core.RequestOptions;

import java.nio.charset.Charset;

/**
 * Hands a text request's events on to the caller's callback. The engine delivers the body one
 * char a byte (ISO-8859-1); onSuccess decodes it in the requested encoding.
 */
class StringResultCallback extends RequestCallback<RequestOptions> {
	final RequestManager manager;
	private final String encode;
	private final RequestCallback<String> callback;

	StringResultCallback(RequestManager manager, String encode, RequestCallback<String> callback) {
		this.manager = manager;
		this.encode = encode;
		this.callback = callback;
	}

	@Override
	public void onStart(int id) {
		callback.onStart(id);
	}

	@Override
	public void onFailure(int id, int code, Exception exception) {
		callback.onFailure(id, code, exception);
	}

	@Override
	public void onProgress(int id, long progress, long size) {
		callback.onProgress(id, progress, size);
	}

	@Override
	public void onSuccess(int id, RequestOptions result, String text) {
		// Re-encoding in ISO-8859-1 recovers the original bytes one for one, and those bytes are
		// then decoded as encode. For example, a two-byte UTF-8 character arrives as two chars and
		// leaves as one. An unknown encode name makes Charset.forName throw, so the callback's
		// onSuccess is not reached.
		String decoded = new String(text.getBytes(Charset.forName("ISO-8859-1")), Charset.forName(encode));
		callback.onSuccess(id, decoded, decoded);
	}

	@Override
	public void onStatusChanged(int id, int status) {
		callback.onStatusChanged(id, status);
	}

	@Override
	public void onHeader(int id) {
		callback.onHeader(id);
	}

	@Override
	public void onHttpSuccess(int httpStatus) {
		callback.onHttpSuccess(httpStatus);
	}

	@Override
	public void onHttpStatus(int id, int httpStatus) {
		callback.onHttpStatus(id, httpStatus);
	}
}
