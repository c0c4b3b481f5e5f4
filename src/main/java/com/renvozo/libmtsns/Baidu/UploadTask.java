/*
 * Runs PlatformBaidu.uploadFile inside a BackgroundTaskDialog, the non-direct path of shareFile;
 * the results still go out through the notifyResult calls in uploadFile.
 */
package com.renvozo.libmtsns.Baidu;

import android.content.Context;

import com.renvozo.libmtsns.framwork.dialog.BackgroundTaskDialog;

class UploadTask extends BackgroundTaskDialog {
    final PlatformBaidu platform;
    private final UploadParams params;

    UploadTask(PlatformBaidu platform, Context ctx, boolean cancelable, UploadParams params) {
        super(ctx, cancelable);
        this.platform = platform;
        this.params = params;
    }

    @Override
    public void doInBackground() {
        platform.uploadFile(params);
    }
}
