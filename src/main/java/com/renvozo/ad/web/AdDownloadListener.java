/*
 * Download listener for an AdWebFragment. When the fragment's callBack flag is on and the static
 * activityCallback is set, it reports the URL through onResult, and in every case it then hands
 * the URL to AdWebFragment.callStartDownload.
 */
package com.renvozo.ad.web;

import android.webkit.DownloadListener;

class AdDownloadListener implements DownloadListener {

    AdDownloadListener(AdWebFragment adWebFragment) {
        webFragment = adWebFragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (AdWebFragment.activityCallback != null
                && webFragment.callBack) {
            AdWebFragment.activityCallback
                    .onResult(webFragment.adInfo, url);
        }
        AdWebFragment.callStartDownload(webFragment, url);
    }

    final AdWebFragment webFragment;
}
