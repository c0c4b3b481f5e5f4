/*
 * Tracks the share image download that ShareManager.handleShare starts and keeps the manager's
 * state in step with it. onStart records the download id and clears cancelled. onFailure,
 * onSuccess and onStatusChanged each clear downloading under the manager's lock. Only onSuccess
 * goes on to share, by posting ShareOpenRunnable to the UI thread, and only when no cancel came
 * first; failure and a status change show a toast instead.
 */
package com.renvozo.ad.web;

import com.renvozo.gxdjm.R;
import com.renvozo.library.log.Logger;
import com.renvozo.library.net.RequestCallback;
import com.renvozo.library.toast.activity.ToastActivity;

class ShareDownloadCallback extends RequestCallback<Integer> {
    ShareDownloadCallback(final ShareManager shareManager, final ToastActivity activity, final String path, final ShareParams params) {
        owner = shareManager;
        this.activity = activity;
        this.path = path;
        this.params = params;
    }

    @Override
    public void onStart(int downloadid) {
        super.onStart(downloadid);
        // Stored so that cancelDownload can cancel this download by its id.
        owner.downloadId = downloadid;
        owner.cancelled = false;
    }

    @Override
    public void onProgress(int id, long progress, long size) {
    }

    @Override
    public void onFailure(int downloadid, int statuscode, Exception exception) {
        super.onFailure(downloadid, statuscode, exception);
        synchronized (owner.lock) {
            owner.downloading = false;
        }
        activity.showToast(activity.getString(R.string.load_failed));
    }

    @Override
    public void onSuccess(int downloadid, Integer result, String message) {
        super.onSuccess(downloadid, result, message);
        synchronized (owner.lock) {
            owner.downloading = false;
            // A cancel that sets cancelled before success arrives stops the share. The check is
            // made under the same lock that cancelDownload holds.
            if (!owner.cancelled) {
                Logger.debug("Tobin", "\u4E0B\u8F7D\u5B8C\u6210\u5F00\u59CB\u5904\u7406\u8BF7\u6C42");
                activity.runOnUiThread(new ShareOpenRunnable(this, path, params, activity));
            }
        }
    }

    @Override
    public void onStatusChanged(int downloadid, int status) {
        super.onStatusChanged(downloadid, status);
        synchronized (owner.lock) {
            owner.downloading = false;
        }
        activity.showToast(activity.getString(R.string.share_canceled));
    }

    final ShareManager owner;
    private final ToastActivity activity;
    private final String path;
    private final ShareParams params;
}
