/*
 * An immutable snapshot of one download; toBundle packs every field into a Bundle under its own
 * name.
 */
package com.renvozo.library.net;

import android.os.Bundle;

/**
 * One download as the service reports it to listeners and clients.
 */
public class DownloadInfo {
	private final String url;
	private final String path;
	private final String name;
	private final int state;
	private final int notificationId;

	public DownloadInfo(String url, String path, String name, int state, int notificationId) {
		this.url = url;
		this.path = path;
		this.name = name;
		this.state = state;
		this.notificationId = notificationId;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	/**
	 * Keys match the field names: state and notificationId are stored as ints, and the other three
	 * as strings, which may be null.
	 */
	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("path", path);
		bundle.putString("name", name);
		bundle.putInt("state", state);
		bundle.putInt("notificationId", notificationId);
		return bundle;
	}
}
