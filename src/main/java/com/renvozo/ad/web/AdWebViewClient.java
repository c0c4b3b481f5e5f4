/*
 * Drives page loading for AdWebFragment. A loading dialog appears when a page starts or a URL is
 * overridden and is dismissed when the page finishes. URLs outside http, https and javascript go
 * to handleExternalUrl. Load errors either hand an unsupported scheme back to that handler or show
 * the fragment's no-network page with a toast. handleExternalUrl returns true on every path, so
 * the WebView never tries to load such URLs itself.
 */
package com.renvozo.ad.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renvozo.share.command.Command;
import com.renvozo.share.command.CommandRunner;
import com.renvozo.gxdjm.R;
import com.renvozo.gxdjm.widget.dialog.ProgressAlertDialog;
import com.renvozo.library.log.Logger;
import com.renvozo.library.toast.ToastUtil;
import com.renvozo.library.toast.activity.ToastActivity;

class AdWebViewClient extends WebViewClient {
    final AdWebFragment host; //持有AdWebFragment
    private ProgressAlertDialog loadingDialog = null;

    AdWebViewClient(AdWebFragment adWebFragment) {
        super();
        host = adWebFragment;
    }

    /**
     * 隐藏网页加载提示
     *
     */
    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 显示网页加载提示
     *
     */
    public synchronized void showLoading() {
        // Skips dialogs when the fragment is detached, not added, or its activity is finishing.
        if (!host.isDetached() && host.isAdded() && host.getActivity() != null
                && (host.getActivity() == null || !host.getActivity().isFinishing())) {
            // A new dialog is built only when none exists or the previous one is hidden; otherwise
            // the existing one is reshown. In both cases show is gated on host.resumed being
            // false.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                try {
                    loadingDialog = new ProgressAlertDialog(host.getActivity());
                    loadingDialog.setMessage((host.getString(R.string.save_waitamoment)));
                    loadingDialog.setCancelable(true);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    // Cancelling the loading dialog shows the fragment's no-network page.
                    loadingDialog.setOnCancelListener(new ClientCancelListener(this));
                    if (!host.resumed){
                        loadingDialog.show();
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            } else {
                if (!host.resumed){
                    try {
                        loadingDialog.show();
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }
        }
    }

    /**
     * 处理非 http/https 协议的外部跳转
     *
     */
    public boolean handleExternalUrl(String url) {
        // Handled in this order: command URIs go to CommandRunner and stop there if it accepts
        // them; the host activity callback is notified; ShareManager gets the URI; and only if it
        // declines is an ACTION_VIEW intent started.
        try {
            Logger.debug("adwebview", "gotoExternal url=" + url);
            if (Command.isCommandUri(url)) {
                if (CommandRunner.of(host.getActivity()).handleUri(url)) {
                    return true;
                }
            }
            if (AdWebFragment.activityCallback != null && host.callBack) {
                AdWebFragment.activityCallback.onResult(host.adInfo, url);
            }
            Uri uri = Uri.parse(url);
            host.deepLinkHandler = new ShareManager();
            // The cast needs the host activity to be a ToastActivity; a failed cast, like a
            // missing target for startActivity, ends in the catch block and an unsupported-URL
            // toast.
            if (!host.deepLinkHandler.handleUri((ToastActivity) host.getActivity(), uri)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (url.startsWith("meituxiuxiu")) {
                    Bundle bundle = new Bundle();
                    // For this scheme prefix the ad parameters ride along as an extra under
                    // "mtAd".
                    bundle.putSerializable("mtAd", host.adInfo);
                    intent.putExtras(bundle);
                }
                host.startActivity(intent);
            }
        } catch (Exception e) {
            Logger.logException(e);
            ToastUtil.showText(R.string.phone_unsurpport_url);
        }
        return true;
    }

    /**
     * Page 加载完成后调用
     *
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            Logger.info("adwebview", "WebView onPageFinished url is " + url);
            dismissLoading();
            super.onPageFinished(view, url);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Page 开始加载时调用
     *
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.info("adwebview", "WebView onPageStarted->url=" + url);
        showLoading();
    }

    /**
     * 加载出错时调用
     *
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.info("adwebview", "WebView onReceivedError errorCode is " + errorCode + " failingUrl=" + failingUrl + " description=" + description);
        // Same liveness check as showLoading, so a torn-down fragment gets no dialog or toast.
        if (!host.isDetached() && host.isAdded() && (host.getActivity() == null || !host.getActivity().isFinishing())) {
            if (errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                // Going back first leaves the page the user was on. The failing URL is then handed
                // out, as if it had been overridden.
                host.webView.goBack();
                handleExternalUrl(failingUrl);
            } else {
                super.onReceivedError(view, errorCode, description, failingUrl);
                host.showNoNetworkPage();
                // Connection errors get a check-network toast; every other code gets a generic
                // retry toast.
                if (errorCode == WebViewClient.ERROR_CONNECT) {
                    ToastUtil.showText(host.getString(R.string.share_checkNetwork));
                } else {
                    ToastUtil.showText(R.string.request_failed_retry);
                }
            }
        }
    }

    /**
     * 非 http/https/javascript 协议交给 handleExternalUrl 处理
     *
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.info("adwebview", "WebView shouldOverrideUrlLoading url is " + url);
        // The dialog is shown before the scheme is known and dismissed right away for external
        // URLs, which never start a page load.
        showLoading();
        boolean result;
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url) && !URLUtil.isJavaScriptUrl(url)) {
            dismissLoading();
            result = handleExternalUrl(url);
        } else {
            // http, https and javascript URLs are left to the default handling, so the WebView
            // loads them itself.
            result = super.shouldOverrideUrlLoading(view, url);
        }
        return result;
    }
}
