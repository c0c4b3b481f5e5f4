/*
 * Redraws the text of the detailed progress dialog on the handler's thread. A message without an
 * object computes the texts from the dialog's bar; a message carrying a string shows the sender's
 * own text instead.
 */
package com.renvozo.gxdjm.widget.dialog;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

class ProgressHandler extends Handler {
    final ProgressAlertDialog dialog;

    ProgressHandler(ProgressAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.obj == null) {
            int progress = dialog.progressBar.getProgress();
            int max = dialog.progressBar.getMax();
            if (dialog.speedFormat != null) {
                // For example, progress 30 of max 120 shows 30/120 here and a bold 25% in the
                // percentage view.
                dialog.speedView.setText(String.format(dialog.speedFormat, progress, max));
            } else {
                dialog.speedView.setText("");
            }
            if (dialog.percentFormat != null) {
                double percent = (double) progress / (double) max;
                SpannableString tmp = new SpannableString(dialog.percentFormat.format(percent));
                tmp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tmp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                dialog.progressView.setText(tmp);
            } else {
                dialog.progressView.setText("");
            }
        } else {
            // "progress--speed" text supplied by the sender
            String content = (String) msg.obj;
            if (!TextUtils.isEmpty(content)) {
                // Text before the first -- goes to the percentage view and the next part goes to
                // the speed view; any further parts are ignored. For example, "45%--1MB/s" splits
                // into those two views.
                String[] contents = content.split("--");
                if (contents.length > 0) {
                    dialog.progressView.setText(contents[0]);
                }

                if (contents.length > 1) {
                    dialog.speedView.setText(contents[1]);
                }
            }
        }
    }
}
