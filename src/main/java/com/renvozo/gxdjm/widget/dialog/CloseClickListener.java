/*
 * Dismisses the dialog when the close button is clicked, without calling any of the builder's
 * callbacks.
 */
package com.renvozo.gxdjm.widget.dialog;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final AlertBuilder builder;
    private final ThemedDialog dialog;

    CloseClickListener(AlertBuilder builder, ThemedDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
