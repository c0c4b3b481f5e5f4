/*
 * Forwards each status change, with its session id, to the callback's onStatusChanged. With no
 * callback the event is dropped.
 */
package com.renvozo.library.net;

class StatusListener implements com.renvozo.library.net.core.NetListener.StatusListener {
    final RequestManager manager;
    private final RequestCallback callback;

    StatusListener(RequestManager requestManager,
            RequestCallback callback) {
        this.manager = requestManager;
        this.callback = callback;
    }

    @Override
    public void onStatus(int sessionId, int status) {
        if (this.callback != null)
            this.callback.onStatusChanged(sessionId, status);
    }
}
