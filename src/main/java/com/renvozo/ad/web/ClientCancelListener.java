/*
 * Cancelling AdWebViewClient's loading dialog replaces the page with the fragment's no-network
 * view.
 */
package com.renvozo.ad.web;

import android.content.DialogInterface;

class ClientCancelListener implements DialogInterface.OnCancelListener {
    final AdWebViewClient client;

    ClientCancelListener(AdWebViewClient adWebViewClient) {
        client = adWebViewClient;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        client.host.showNoNetworkPage();
    }
}
