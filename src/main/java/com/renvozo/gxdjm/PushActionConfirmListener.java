/*
 * Positive-button handler for a two-button push dialog. It calls
 * PushActionHandler.handlePushAction with the owning activity and the push first, and only then
 * dismisses the dialog.
 */
package com.renvozo.gxdjm;

import android.content.DialogInterface;

import com.renvozo.gxdjm.push.PushActionHandler;
import com.renvozo.push.bean.PushBean;

class PushActionConfirmListener implements DialogInterface.OnClickListener {
    private final PushBean bean;
    final MainPushListener listener;

    PushActionConfirmListener(MainPushListener listener, PushBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PushActionHandler.handlePushAction(listener.activity, bean);
        dialog.dismiss();
    }
}
