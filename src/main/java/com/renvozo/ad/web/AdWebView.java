/*
 * Sets up a WebView for ad pages as soon as it is inflated: JavaScript and DOM storage on, wide
 * viewport with overview zoom, and an AdChromeClient that is given this view.
 */
package com.renvozo.ad.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 广告网页的 WebView, inflated from fragment_ad_webview. Its chrome client hands file choosers to
 * fileChooserHandler.
 */
public class AdWebView extends WebView {
    /**
     * Stays null until setAdWebViewFileChooserListener runs; it is package-visible, so code in
     * this package such as AdChromeClient can read it.
     */
    FileChooserHandler fileChooserHandler = null;

    @SuppressLint("SetJavaScriptEnabled")
    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebChromeClient(new AdChromeClient(this));
    }

    public void setAdWebViewFileChooserListener(FileChooserHandler handler) {
        fileChooserHandler = handler;
    }
}
