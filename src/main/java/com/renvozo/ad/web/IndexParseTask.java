/*
 * Handles the config response on the UI thread. It records the time in WebInfoStore, dismisses the
 * progress dialog, then reads the "index" field as the page URL. That URL is cached, stored in
 * adInfo and loaded.
 */
package com.renvozo.ad.web;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class IndexParseTask implements Runnable {
    private final String responseBody;
    final PageRequestCallback callback;

    IndexParseTask(PageRequestCallback pageRequestCallback, String responseBody) {
        callback = pageRequestCallback;
        this.responseBody = responseBody;
    }

    @Override
    public void run() {
        // Called before the body is checked, so it runs even for an empty response.
        WebInfoStore.saveTokenAddTime();
        callback.fragment.dismissProgressDialog();
        if (!TextUtils.isEmpty(responseBody)) {
            try {
                String index = new JSONObject(responseBody).optString("index");
                // An empty body or a missing "index" loads nothing and leaves the current view
                // unchanged; only a JSON parse error switches to the no-network page.
                if (!TextUtils.isEmpty(index)) {
                    WebInfoStore.setRemoteUrlInfo(index);
                    callback.fragment.adInfo.url = index;
                    if (callback.fragment.webView != null) {
                        callback.fragment.webView.loadUrl(index);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                callback.fragment.showNoNetworkPage();
            }
        }
    }
}
