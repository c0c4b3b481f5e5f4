/*
 * Upload progress listener for one request in a batch, passed as the POST entity by
 * HttpExecutor.executeRequests; it folds that request's progress into one percentage for the whole
 * batch and reports only changes.
 */
package com.renvozo.libmtsns.http;

import com.renvozo.libmtsns.net.api.RequestCallback;
import com.renvozo.libmtsns.net.model.HttpRequest;
import com.renvozo.libmtsns.net.model.ProgressCallback;

class ProgressTracker extends ProgressCallback{
    private final int totalCount;
    private final RequestCallback callback;
    private final HttpRequest request;
    private final long startTime;
    /**
     * Starts at -1 so that the first computed value, 0 included, is always reported.
     */
    int lastPercent = -1;
    final HttpExecutor owner;
    private final int index;

    ProgressTracker(HttpExecutor owner, int totalCount, int index, RequestCallback callback, HttpRequest request, long startTime) {
        this.owner = owner;
        this.totalCount = totalCount;
        this.index = index;
        this.callback = callback;
        this.request = request;
        this.startTime = startTime;
    }

    @Override
    public void onProgress(int progress) {
        double offset = 1.0 / totalCount;
        // Each request owns a 1/totalCount slice of the batch: e.g. totalCount 4, index 1 and
        // progress 50 give 100*0.25 + 0.25*50 = 37.5, cast to 37.
        int percent = (int) (100 * (offset * index) + offset * progress);
        if (percent != lastPercent) {
            if (callback != null) {
                callback.onRequestProgress(request.url, startTime, percent);
            }
            lastPercent = percent;
        }

    }
}
