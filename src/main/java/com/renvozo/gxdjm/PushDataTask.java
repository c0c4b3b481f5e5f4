package com.renvozo.gxdjm;

import com.renvozo.library.log.Logger;
import com.renvozo.push.bean.PushBean;

class PushDataTask implements Runnable {
    private final PushBean bean;
    final MainPushListener listener;

    PushDataTask(MainPushListener listener, PushBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void run() {
        Logger.info("回调方法onDataReceived() 中获取的弹窗内容:" + bean.id);
        // Reset before showing, so update dialogs stay blocked only by a push that actually
        // displays; a dialog still showing keeps the flag it set.
        if (listener.activity.dialog == null || !listener.activity.dialog.isShowing()) {
            listener.activity.canShowDialog = true;
        }
        listener.showInnerPushDialog(bean);
    }
}
