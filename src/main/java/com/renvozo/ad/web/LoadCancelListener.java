/*
 * Runs when the user cancels the fragment's progress dialog. It starts a ResetThread only if a
 * request id above 0 was recorded, then always shows the no-network page.
 */
package com.renvozo.ad.web;

import android.content.DialogInterface;

class LoadCancelListener implements DialogInterface.OnCancelListener {
    final AdWebFragment fragment;

    LoadCancelListener(AdWebFragment adWebFragment) {
        fragment = adWebFragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (fragment.requestId > 0) {
            new ResetThread(this).start();
        }
        fragment.showNoNetworkPage();
    }
}
