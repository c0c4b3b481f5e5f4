/*
 * Classifies HTTP status codes: 2xx calls onHttpSuccess, 4xx and 5xx call onFailure with code -9,
 * and the rest are only logged. Every status is then passed to onHttpStatus. With no callback,
 * only codes outside 4xx and 5xx are logged, 2xx included.
 */
package com.renvozo.library.net;

import android.util.Log;

class HttpStatusListener implements
        com.renvozo.library.net.core.NetListener.HttpStatusListener {
    final RequestManager manager;
    private final RequestCallback callback;

    HttpStatusListener(RequestManager requestManager,
            RequestCallback callback) {
        this.manager = requestManager;
        this.callback = callback;
    }

    @Override
    public void onHttpStatus(int sessionId, int httpStatus) {
        if (httpStatus >= 200 && httpStatus < 300 && this.callback != null) {
            this.callback.onHttpSuccess(httpStatus);
        } else if ((httpStatus / 100 != 4) && (httpStatus / 100 != 5)) {
            Log.d("", "sessionId = " + sessionId + ", httpStatus = "
                    + httpStatus);
        } else if (this.callback != null) {
            this.callback.onFailure(sessionId, -9, null);
        }
        if (this.callback != null) {
            this.callback.onHttpStatus(sessionId, httpStatus);
        }
    }
}
