/*
 * Handles the neutral button: calls the builder's neutral callback with BUTTON_NEUTRAL if one is
 * set, then dismisses the dialog.
 */
package com.renvozo.gxdjm.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

class NeutralClickListener implements View.OnClickListener {

    final AlertBuilder builder;
    private final ThemedDialog dialog;

    NeutralClickListener(AlertBuilder builder, ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.neutralListener != null) {
            builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        }

        dialog.dismiss();
    }
}
