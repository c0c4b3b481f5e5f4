/*
 * Dialog cancel callback that sets the owning ShareCommand's cancelled flag, which stops its
 * DownloadThread and the pending dispatch.
 */
package com.renvozo.share.command;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

    final ShareCommand owner;

    CancelListener(final ShareCommand owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        owner.cancelled = true;
    }
}
