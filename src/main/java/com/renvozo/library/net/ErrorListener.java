/*
 * Reports non-zero error codes to the callback as onFailure, logs them and prints any exception.
 * onRequestFinished is called on the manager for every error event, including code 0 and when the
 * callback is null.
 */
package com.renvozo.library.net;

import android.util.Log;

class ErrorListener implements com.renvozo.library.net.core.NetListener.ErrorListener {
    final RequestManager manager;
    private final RequestCallback callback;

    ErrorListener(RequestManager requestManager,
            RequestCallback callback) {
        this.manager = requestManager;
        this.callback = callback;
    }

    @Override
    public void onError(int sessionId, int error, Exception exception) {
        if (error != 0) {
            if (this.callback != null)
                this.callback.onFailure(sessionId, error, exception);
            Log.d("", "sessionId = " + sessionId + ", errorCode = " + error);
            if (exception != null)
                exception.printStackTrace();
        }
        this.manager.onRequestFinished();
    }
}
