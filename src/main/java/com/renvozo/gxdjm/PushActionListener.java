/*
 * Handler for the single neutral button of a one-button push dialog. It runs
 * PushActionHandler.handlePushAction for the activity and the push, then dismisses the dialog.
 */
package com.renvozo.gxdjm;

import android.content.DialogInterface;

import com.renvozo.gxdjm.push.PushActionHandler;
import com.renvozo.push.bean.PushBean;

class PushActionListener implements DialogInterface.OnClickListener {
    private final PushBean bean;
    final MainPushListener listener;

    PushActionListener(MainPushListener listener, PushBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PushActionHandler.handlePushAction(listener.activity, bean);
        dialog.dismiss();
    }
}
