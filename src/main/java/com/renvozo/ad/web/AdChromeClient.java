/*
 * Chrome client for an AdWebView that only logs JavaScript alert, confirm and prompt dialogs and
 * passes file-chooser requests to the web view's fileChooserHandler. Each JS hook returns false,
 * so the WebView keeps its default dialog handling. The three openFileChooser overloads drop the
 * accept type and capture hints and all lead into the one-argument form.
 */
package com.renvozo.ad.web;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.renvozo.library.log.Logger;

class AdChromeClient extends WebChromeClient {

    AdChromeClient(AdWebView adWebView) {
        webView = adWebView;
    }

    @Override
    public boolean onJsAlert(WebView webview, String url, String message, JsResult jsresult) {
        Logger.debug("adwebview", "onJsAlert");
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView webview, String url, String message, JsResult jsresult) {
        Logger.debug("adwebview", "onJsConfirm");
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView webview, String url, String message, String defaultValue, JsPromptResult jspromptresult) {
        Logger.debug("adwebview", "onJsPrompt");
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> valuecallback) {
        // With no handler set, the request is ignored here and the callback is passed nowhere.
        if (webView.fileChooserHandler != null) {
            webView.fileChooserHandler.showFileChooser(valuecallback);
        }
    }

    public void openFileChooser(ValueCallback<Uri> valuecallback, String acceptType) {
        openFileChooser(valuecallback);
    }

    public void openFileChooser(ValueCallback<Uri> valuecallback, String acceptType, String capture) {
        openFileChooser(valuecallback);
    }

    /**
     * Read on each file-chooser call, so a handler assigned after construction still takes effect.
     */
    final AdWebView webView;
}
