/*
 * Carries byte counts from DownloadCallback to DownloadTask.onProgressMessage inside a handler
 * message. Status starts as UNSTART, and DownloadCallback.onSuccess sets SUCCESS.
 */
package com.renvozo.library.net;

class ProgressInfo {
	final DownloadService service;

	public ProgressInfo(DownloadService service, long totalBytes,
			long currentBytes) {
		this.service = service;
		this.status = DownloadStatus.UNSTART;
		this.totalBytes = totalBytes;
		this.currentBytes = currentBytes;
	}

	public DownloadStatus status;
	public long totalBytes;
	public long currentBytes;
}
