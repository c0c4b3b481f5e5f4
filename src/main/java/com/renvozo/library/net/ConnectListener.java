/*
 * Maps a connect result to the callback. Status 0 reports onStart with the session id. Any other
 * status is logged and reported as onFailure, with that status as the code and no exception. Both
 * calls are skipped when the callback is null.
 */
package com.renvozo.library.net;

import android.util.Log;

class ConnectListener implements com.renvozo.library.net.core.NetListener.ConnectListener {
    final RequestManager manager;
    private final RequestCallback callback;

    ConnectListener(RequestManager requestManager,
            RequestCallback callback) {
        this.manager = requestManager;
        this.callback = callback;
    }

    @Override
    public void onConnect(int sessionId, int status) {
        if (status == 0) {
            if (this.callback != null)
                this.callback.onStart(sessionId);
        } else {
            Log.d("", "sessionId = " + sessionId + ", connectStatus = "
                    + status);
            if (this.callback != null)
                this.callback.onFailure(sessionId, status, null);
        }
    }
}
