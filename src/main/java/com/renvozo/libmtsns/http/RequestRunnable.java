/*
 * Carries a callback and a request batch onto an executor thread for
 * HttpExecutor.sendRequestsAsync, where run hands them to executeRequests, so the whole batch and
 * its callbacks run off the caller's thread.
 */
package com.renvozo.libmtsns.http;

import com.renvozo.libmtsns.net.api.RequestCallback;
import com.renvozo.libmtsns.net.model.HttpRequest;

class RequestRunnable implements Runnable {
    private final HttpRequest[] requests;
    private final RequestCallback callback;
    final HttpExecutor owner;

    RequestRunnable(HttpExecutor owner, RequestCallback callback, HttpRequest[] requests) {
        this.owner = owner;
        this.callback = callback;
        this.requests = requests;
    }

    @Override
    public void run() {
        owner.executeRequests(callback, requests);
    }
}
