/*
 * Handler owned by StartupActivity that opens MainActivity when message 1 arrives, which is the
 * delayed message sent from onCreate; it ignores any other message.
 */
package com.renvozo.gxdjm;

import android.os.Handler;
import android.os.Message;

class StartupHandler extends Handler {
    final StartupActivity activity;

    StartupHandler(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            activity.openMainActivity();
        }
    }
}
