/*
 * Retry handler for the no-network view. It uses the same network test as loadAdPage, with the
 * values 1 or -5.
 */
package com.renvozo.ad.web;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.library.dialog.DialogHelper;
import com.renvozo.library.log.Logger;

class RetryClickListener implements View.OnClickListener {
    final AdWebFragment fragment;

    RetryClickListener(AdWebFragment adWebFragment) {
        fragment = adWebFragment;
    }

    @Override
    public void onClick(View v) {
        int networkType = DialogHelper.getNetworkState(fragment.getActivity());
        if (networkType == 1 || networkType == -5) {
            // Undoes what showNoNetworkPage changed: wide viewport back on and the overlay
            // removed.
            fragment.webView.getSettings().setUseWideViewPort(true);
            fragment.webView.removeAllViews();
            if (fragment.adInfo != null && !TextUtils.isEmpty(fragment.adInfo.url)) {
                fragment.webView.loadUrl(fragment.adInfo.url);
                return;
            }
            // Unlike loadAdPage, the cached URL is used here without checking whether it has
            // expired.
            String remoteUrl = WebInfoStore.getRemoteUrlInfo();
            if (!TextUtils.isEmpty(remoteUrl)) {
                fragment.adInfo.url = remoteUrl;
                fragment.webView.loadUrl(fragment.adInfo.url);
                return;
            }
            fragment.loadAdConfig();
            return;
        }
        try {
            // Without a usable network, a dialog is shown for the reported state; any exception
            // from it is logged.
            DialogHelper.showNetworkDialog(fragment.getActivity(), networkType, false);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
