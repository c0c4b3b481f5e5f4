/*
 * Handles the negative button: calls the builder's negative callback with BUTTON_NEGATIVE if one
 * is set, then dismisses the dialog.
 */
package com.renvozo.gxdjm.widget.dialog;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickListener implements View.OnClickListener {

    final AlertBuilder builder;
    private final ThemedDialog dialog;

    NegativeClickListener(AlertBuilder builder, ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (builder.negativeListener != null) {
            builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }

        // Runs after the callback, so the dialog closes even when no callback was given.
        dialog.dismiss();
    }
}
