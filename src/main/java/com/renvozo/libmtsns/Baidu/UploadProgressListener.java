/*
 * Forwards upload progress from the uploader to the caller's listener as a whole percentage under
 * the params' action, and lets the uploader read PlatformBaidu.uploading through b().
 */
package com.renvozo.libmtsns.Baidu;

import com.a.b.h;

class UploadProgressListener extends h {
    final PlatformBaidu platform;
    private final UploadParams params;

    UploadProgressListener(PlatformBaidu platform, UploadParams params) {
        this.platform = platform;
        this.params = params;
    }

    @Override
    public long a() {
        return 100;
    }

    @Override
    public void a(long bytesWritten, long totalSize) {
        if (platform.isContextValid()) {
            // Float division then truncation: 512 of 2048 bytes gives 0.25, so progress is 25;
            // updates stop while the context is invalid.
            float percentage = (float) bytesWritten / (float) totalSize;
            int progress = (int) (percentage * 100.0f);
            platform.notifyProgress(params.getAction(), progress, params.listener);
        }
    }

    @Override
    public boolean b() {
        return platform.uploading;
    }
}
