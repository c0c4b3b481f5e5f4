/*
 * Drives the WebView side of the Renren login. While pages load, it shows a progress dialog. When
 * a finished page's URL carries an access_token, it stores the decoded token, clears the page and
 * cookies, and sends a ShareRequest whose LoginResultListener ends the login. Denied logins and
 * load errors other than unsupported schemes report onAuthError to the platform and finish the
 * activity.
 */
package com.renvozo.libmtsns.Renren.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.libmtsns.Renren.PlatformRenren;
import com.renvozo.libmtsns.Renren.ShareRequest;
import com.renvozo.libmtsns.Renren.prefs.RenrenPrefs;
import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.net.core.UrlUtils;

import java.net.URLDecoder;

class AuthWebViewClient extends WebViewClient {
    final LoginActivity activity;

    AuthWebViewClient(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    private ProgressDialog progressDialog;

    /**
     * Skipped once the activity has been destroyed, which LoginActivity marks through its finished
     * flag.
     */
    final void dismissProgress() {
        if (!activity.finished && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void fetchUserInfo() {
        PlatformRenren renren = activity.getPlatform();
        ShareRequest request = new ShareRequest();
        // The listener holds this client so it can dismiss the dialog and finish the activity when
        // the result arrives.
        request.listener = new LoginResultListener(this);
        renren.doAction(request);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            Logger.debug("WebView onPageFinished url is " + url);
            String access_token = UrlUtils.getParameter(url, "#access_token");
            Logger.debug("\t access_token=" + (access_token == null ? null : "***"));
            // A page without a token only hides the dialog. Once a token is found, the dialog
            // stays up until the listener handles the user info result.
            if (access_token == null || access_token.equalsIgnoreCase("")) {
                dismissProgress();
            } else {
                // The token arrives URL-encoded and is decoded with the platform default charset
                // before being saved.
                access_token = URLDecoder.decode(access_token);
                RenrenPrefs.setAccessToken(activity, access_token);
                activity.webView.clearView();
                LoginActivity.clearCookies(activity);

                fetchUserInfo();
            }
            super.onPageFinished(view, url);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.debug("WebView onPageStarted->url=" + url);
        // Every page start would otherwise stack another dialog, so a new one is created only when
        // none is showing and the activity is not finished.
        if (!activity.finished
                && (progressDialog == null || !progressDialog.isShowing())) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setTitle(activity.getString(
                    ResourceStrings.renren_share_loadWebPage));
            progressDialog.setMessage(activity.getString(
                    ResourceStrings.renren_share_waitamoment));
            progressDialog.setIndeterminate(true);
            progressDialog.show();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.debug("WebView onReceivedError errorCode is " + errorCode + " failingUrl="
                + failingUrl + " description=" + description);

        activity.webView.clearView();
        // Unsupported-scheme errors leave the activity open. A connection error reports a
        // check-network message, and every other error reports a try-again message; both then
        // finish the activity.
        if (errorCode == ERROR_UNSUPPORTED_SCHEME) {
            // ignored, the login page stays open
        } else if (errorCode == ERROR_CONNECT) {
            activity.getPlatform().onAuthError(
                    activity.getString(ResourceStrings.renren_share_loginFailed_checkNetwork));
            activity.finish();
        } else {
            activity.getPlatform().onAuthError(
                    activity.getString(ResourceStrings.renren_share_loginFailed_tryAgain));
            activity.finish();
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load without reporting to the platform, so the dialog
        // and activity stay as they are.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String failedLoginUrl = "#error=login_denied";
        String failedLoginUrl2 = "#error=access_denied";
        boolean flag;

        // Returning true stops the WebView from loading a denied-login URL after the failure is
        // reported.
        if (url.contains(failedLoginUrl) || url.contains(failedLoginUrl2)) {
            activity.getPlatform().onAuthError(activity.getString(ResourceStrings.login_fail));
            activity.finish();
            flag = true;
        } else {
            flag = super.shouldOverrideUrlLoading(view, url);
        }
        return flag;
    }
}
