/*
 * Negative-button handler for the update dialog that only dismisses it; showUpdateDialog has
 * already stored the shown version by the time it is clicked.
 */
package com.renvozo.gxdjm;

import android.content.DialogInterface;

class IgnoreUpdateListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    IgnoreUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
