/*
 * Forwards WebView load progress to the window progress bar, scaling 0–100 to its 0–10000 range,
 * so 45 becomes 4500.
 */
package com.renvozo.libmtsns.Renren.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {

    final LoginActivity activity;

    ProgressChromeClient(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.setProgress(newProgress * 100);
    }
}
