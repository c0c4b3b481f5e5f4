/*
 * A single shared manager that passes each batch of requests and its callback to HttpExecutor's
 * shared instance, through sendRequestsAsync or sendRequests.
 */
package com.renvozo.libmtsns.http.manager;

import com.renvozo.libmtsns.http.HttpExecutor;
import com.renvozo.libmtsns.net.api.RequestCallback;
import com.renvozo.libmtsns.net.model.HttpRequest;

/**
 * The platforms' way to send requests through the shared HttpExecutor.
 */
public class HttpManager {

    /**
     * Created with the class, so every caller gets the same manager without any locking.
     */
    private static final HttpManager instance = new HttpManager();

    public static HttpManager getInstance() {
        return instance;
    }

    public void requestAsync(RequestCallback callback, HttpRequest... requests) {
        HttpExecutor.getInstance().sendRequestsAsync(callback, requests);
    }

    public void requestSync(RequestCallback callback, HttpRequest... requests) {
        HttpExecutor.getInstance().sendRequests(callback, requests);
    }
}
