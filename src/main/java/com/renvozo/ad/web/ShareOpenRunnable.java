/*
 * Runs on the UI thread after the share image download succeeds. It dismisses the manager's
 * progress dialog, then shares the downloaded file with the parsed type, content and link through
 * ShareCommand, or shows a retry toast if the file is missing.
 */
package com.renvozo.ad.web;

import com.renvozo.gxdjm.R;
import com.renvozo.library.toast.activity.ToastActivity;
import com.renvozo.share.command.ShareCommand;
import com.renvozo.share.command.ShareInfo;

import java.io.File;

class ShareOpenRunnable implements Runnable {
    ShareOpenRunnable(final ShareDownloadCallback shareDownloadCallback, final String path, final ShareParams params, final ToastActivity activity) {
        owner = shareDownloadCallback;
        this.path = path;
        this.params = params;
        this.activity = activity;
    }

    @Override
    public void run() {
        // Reaches the ShareManager through the callback's owner; this is the dialog that
        // handleShare showed before it started the download.
        owner.owner.progressDialog.dismiss();
        if ((new File(path)).exists()) {
            ShareInfo shareinfo = new ShareInfo();
            shareinfo.content = params.content;
            shareinfo.imagePath = path;
            shareinfo.type = params.type;
            shareinfo.linkUrl = params.link;
            ShareCommand.share(activity, shareinfo);
        } else {
            activity.showToast(activity.getString(R.string.share_failed_retry));
        }
    }

    final ShareDownloadCallback owner;
    private final String path;
    private final ShareParams params;
    private final ToastActivity activity;
}
