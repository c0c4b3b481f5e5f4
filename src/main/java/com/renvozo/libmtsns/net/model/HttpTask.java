/*
 * An immutable record that pairs a request's URL and start time with the Apache request object
 * built for it.
 */
package com.renvozo.libmtsns.net.model;

import org.apache.http.client.methods.HttpRequestBase;

/**
 * A request that is being sent.
 */
public class HttpTask {

    public final long startTime;
    public final String url;
    public final HttpRequestBase request;

    public HttpTask(long startTime, String url, HttpRequestBase request) {
        this.startTime = startTime;
        this.url = url;
        this.request = request;
    }
}
