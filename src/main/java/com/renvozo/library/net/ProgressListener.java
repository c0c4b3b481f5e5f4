/*
 * Passes each progress event, with the bytes so far and the total size, unchanged to the
 * callback's onProgress. Events are dropped when the callback is null.
 */
package com.renvozo.library.net;

class ProgressListener implements com.renvozo.library.net.core.NetListener.ProgressListener {
    final RequestManager manager;
    private final RequestCallback callback;

    ProgressListener(RequestManager requestManager,
            RequestCallback callback) {
        this.manager = requestManager;
        this.callback = callback;
    }

    @Override
    public void onProgress(int sessionId, long progress,
            long size) {
        if (this.callback != null)
            this.callback.onProgress(sessionId, progress, size);
    }
}
