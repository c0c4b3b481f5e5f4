package com.renvozo.library.net;

import android.content.Context;

/**
 * Told of a DownloadService download's start, completion and cancellation. DownloadService
 * creates it from its class, so an implementation needs a public no-argument constructor.
 */
public interface DownloadListener {

	void onStart(Context context, DownloadInfo info);

	/**
	 * @return true when the listener has handled the file itself, so no completion notice is shown
	 */
	boolean onComplete(Context context, DownloadInfo info);

	void onCancel(Context context, DownloadInfo info);
}
