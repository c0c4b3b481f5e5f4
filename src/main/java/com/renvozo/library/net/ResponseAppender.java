/*
 * Appends each response chunk, in arrival order, to the StringBuilder it shares with the same
 * request's ResultListener, which reads the whole text as the success body.
 */
package com.renvozo.library.net;

class ResponseAppender implements com.renvozo.library.net.core.NetListener.ResponseAppender {
    final RequestManager manager;
    private final StringBuilder builder;

    ResponseAppender(RequestManager requestManager,
            StringBuilder builder) {
        this.manager = requestManager;
        this.builder = builder;
    }

    @Override
    public void onResponse(int sessionId, String content) {
        this.builder.append(content);
    }
}
