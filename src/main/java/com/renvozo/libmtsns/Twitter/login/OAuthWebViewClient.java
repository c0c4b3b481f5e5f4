/*
 * Drives the login WebView for OAuthActivity: it shows a progress dialog while each page loads,
 * reports load errors with a toast, and diverts navigation to the redirect URL into the activity's
 * callback handling instead of loading it.
 */
package com.renvozo.libmtsns.Twitter.login;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.framwork.dialog.ToastUtil;
import com.renvozo.libmtsns.framwork.util.Logger;

class OAuthWebViewClient extends WebViewClient {
    final OAuthActivity activity;
    private ProgressDialog progressDialog;

    OAuthWebViewClient(OAuthActivity activity) {
        this.activity = activity;
    }

    private void dismissDialog() {
        // Dismisses only while the activity is not finishing and a dialog is on screen.
        if (activity.isActive() && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        Logger.log("twitter:" + url);
        dismissDialog();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (activity.isActive()) {
            // A new dialog is built only when none is showing, so chained page starts reuse the
            // open one instead of stacking dialogs.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setTitle(activity.getString(ResourceStrings.sns_loadWebPage));
                progressDialog.setMessage(activity.getString(ResourceStrings.sns_waitamoment));
                progressDialog.setIndeterminate(true);
                progressDialog.show();
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.log("WebView onReceivedError errorCode is " + errorCode + " failingUrl=" + failingUrl + " description=" + description);
        // After clearing the page, an unsupported-scheme error gets no toast, a connection error
        // asks to check the network, and any other error asks to try again.
        activity.webView.clearView();

        if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
            if (errorCode == WebViewClient.ERROR_CONNECT) {
                ToastUtil.showText(activity.getString(ResourceStrings.sns_loginFailed_checkNetwork));
            } else {
                ToastUtil.showText(activity.getString(ResourceStrings.sns_loginFailed_tryAgain));
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (activity.isRedirectUrl(url)) {
            activity.handleCallbackUrl(url);
        } else {
            view.loadUrl(url);
        }

        // Always true, so the WebView never loads a URL on its own: the redirect URL goes to the
        // activity and is never loaded, and every other URL is loaded here in the same view.
        return true;
    }
}
