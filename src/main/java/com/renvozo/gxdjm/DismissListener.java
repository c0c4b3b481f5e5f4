/*
 * Click handler that only dismisses the dialog it was clicked in. MainPushListener uses it for the
 * left button of a two-button push dialog.
 */
package com.renvozo.gxdjm;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final MainPushListener listener;

    DismissListener(MainPushListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
