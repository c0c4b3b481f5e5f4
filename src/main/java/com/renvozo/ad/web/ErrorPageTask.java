/*
 * Runs on the UI thread after the config request fails: it dismisses the progress dialog and then
 * shows the no-network page.
 */
package com.renvozo.ad.web;

class ErrorPageTask implements Runnable {
    final PageRequestCallback callback;

    ErrorPageTask(PageRequestCallback pageRequestCallback) {
        callback = pageRequestCallback;
    }

    @Override
    public void run() {
        callback.fragment.dismissProgressDialog();
        callback.fragment.showNoNetworkPage();
    }
}
