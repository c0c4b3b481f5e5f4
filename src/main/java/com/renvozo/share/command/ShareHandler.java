/*
 * Receives DownloadThread's completion message: what 0 hides the owner's progress dialog and then
 * dispatches the share, and other codes go to the default Handler handling.
 */
package com.renvozo.share.command;

import android.os.Handler;
import android.os.Message;

class ShareHandler extends Handler {

    final ShareCommand owner;

    ShareHandler(final ShareCommand owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case 0:
                owner.hideProgress();
                owner.dispatchShare();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
