/*
 * Ends a request. Result 0 calls onSuccess with the request options and the text collected by
 * ResponseAppender, and any other value calls onFailure with the result as the code.
 * onRequestFinished runs on the manager every time, even with no callback. Downloads pass null
 * options, so onSuccess then gets a null result.
 */
package com.renvozo.library.net;

import com.renvozo.library.net.core.RequestOptions;

class ResultListener implements com.renvozo.library.net.core.NetListener.ResultListener {
    final RequestManager manager;
    private final StringBuilder builder;
    private final RequestCallback callback;
    private final RequestOptions options;

    ResultListener(RequestManager requestManager,
            RequestCallback callback,
            RequestOptions options, StringBuilder builder) {
        this.manager = requestManager;
        this.callback = callback;
        this.options = options;
        this.builder = builder;
    }

    @Override
    public void onResult(int sessionId, int result) {
        if (this.callback != null)
            if (result == 0) {
                this.callback.onSuccess(sessionId, this.options,
                        this.builder.toString());
            } else {
                this.callback.onFailure(sessionId, result, null);
            }
        this.manager.onRequestFinished();
    }
}
