package com.renvozo.library.net;

class HeaderListener implements com.renvozo.library.net.core.NetListener.HeaderListener  {
    final RequestManager manager;
    private final RequestCallback callback;

    HeaderListener(RequestManager requestManager,
            RequestCallback callback) {
        this.manager = requestManager;
        this.callback = callback;
    }

    @Override
    public void onHeader(int sessionId) {
        // sessionId becomes the single onHeader argument. It is ignored with no callback.
        if (this.callback != null)
            this.callback.onHeader(sessionId);
    }
}
