/*
 * Keeps a URL-to-state map in a private preferences file that outlives the process.
 */
package com.renvozo.library.net;

import android.content.Context;

/**
 * Keeps the downloads in progress, url to state, in preferences.
 */
class DownloadRecord {
	private static final String PREFS = "netlib_download_record";

	void save(Context context, String url, int state) {
		// apply writes to disk later, but the in-memory preferences already hold the change, so
		// contains right after save sees it.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(url, state).apply();
	}

	void remove(Context context, String url) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(url).apply();
	}

	boolean contains(Context context, String url) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(url);
	}
}
