package com.renvozo.libmtsns.Twitter.login;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page load progress in the window's progress bar, which OAuthActivity requests.
 */
class OAuthChromeClient extends WebChromeClient {

    final OAuthActivity activity;

    OAuthChromeClient(OAuthActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // WebView reports 0-100 while window progress spans 0-10000.
        activity.setProgress(newProgress * 100);
    }
}
