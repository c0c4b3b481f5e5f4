/*
 * Passes cancellation of the share progress dialog to ShareManager.cancelDownload, so the pending
 * image download is stopped.
 */
package com.renvozo.ad.web;

import android.content.DialogInterface;

class ShareCancelListener implements DialogInterface.OnCancelListener {
    ShareCancelListener(ShareManager shareManager) {
        host = shareManager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        host.cancelDownload();
    }

    final ShareManager host;
}
