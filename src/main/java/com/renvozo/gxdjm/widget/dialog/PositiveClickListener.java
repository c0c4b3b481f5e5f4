/*
 * Handles the positive button: calls the builder's positive callback with BUTTON_POSITIVE if one
 * is set, then always dismisses the dialog.
 */
package com.renvozo.gxdjm.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickListener implements View.OnClickListener {

    final AlertBuilder builder;
    private final ThemedDialog dialog;

    PositiveClickListener(AlertBuilder builder, ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Read from the builder at click time, so the latest setPositiveButton call decides which
        // callback runs.
        if (builder.positiveListener != null) {
            builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }

        dialog.dismiss();
    }
}
