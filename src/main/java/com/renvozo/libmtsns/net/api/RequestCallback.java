package com.renvozo.libmtsns.net.api;

/**
 * Events of one request batch; override those that are needed.
 */
public abstract class RequestCallback {

    public void onRequestStart(String url, long startTime) {
    }

    /**
     * Returns false to stop the batch here.
     */
    public boolean onRequestSuccess(String url, long startTime, String response) {
        return true;
    }

    /**
     * statusCode is 0 when no status was received; exception is then the cause.
     */
    public void onRequestFailure(String url, long startTime, int statusCode, Exception exception) {
    }

    /**
     * Progress of the whole batch, 0-100.
     */
    public void onRequestProgress(String url, long startTime, int progress) {
    }

    public void onAllRequestsDone() {
    }
}
