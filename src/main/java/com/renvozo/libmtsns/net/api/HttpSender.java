package com.renvozo.libmtsns.net.api;

import com.renvozo.libmtsns.net.model.HttpRequest;

/**
 * Sends a batch of requests one after another, on the caller's thread or on a pool thread.
 */
public interface HttpSender {

    void sendRequests(RequestCallback callback, HttpRequest... requests);

    void sendRequestsAsync(RequestCallback callback, HttpRequest... requests);
}
