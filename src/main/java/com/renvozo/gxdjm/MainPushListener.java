/*
 * Receives push callbacks for MainActivity and turns a non-null push into a dialog in the
 * activity's shared dialog field. onPush posts a PushDataTask to the activity handler, and that
 * task calls showInnerPushDialog. innerDialogShown limits each listener to one push dialog, while
 * PushAgent.hasShown and markPushed skip pushes already shown. Showing a push clears the
 * activity's canShowDialog, so update dialogs do not replace it.
 */
package com.renvozo.gxdjm;

import android.util.Log;

import com.renvozo.gxdjm.widget.dialog.AlertBuilder;
import com.renvozo.library.log.Logger;
import com.renvozo.push.PushAgent;
import com.renvozo.push.PushListener;
import com.renvozo.push.bean.PushBean;
import com.renvozo.push.bean.PushInfoBean;
import com.renvozo.push.bean.SwitchBean;

class MainPushListener implements PushListener {
    final MainActivity activity;
    /**
     * Never reset, so each MainActivity instance shows at most one push dialog.
     */
    private boolean innerDialogShown;// 是否已经显示内弹窗

    MainPushListener(MainActivity activity) {
        this.activity = activity;
        innerDialogShown = false;
    }

    /*显示内弹窗*/
    final void showInnerPushDialog(final PushBean pushBean) {
        if (activity.isFinishing() || innerDialogShown) {
            return;
        }
        Logger.error("MainActivity", "showInnerPushDialog id=" + pushBean.id);
        if (PushAgent.hasShown(pushBean)) {
            return;
        }
        // Both flags are set before building the dialog, so a later push or update call returns
        // early even if this one is still being built.
        innerDialogShown = true;
        activity.canShowDialog = false;
        final AlertBuilder builder = new AlertBuilder(activity);
        builder.setTitle(pushBean.title);
        builder.setSubtitle(pushBean.subtitle);
        builder.setMessage(pushBean.content);
        builder.setGravityCenter(false);
        builder.setCancelable(true);
        builder.setCanceledOnTouchOutside(false);
        builder.setShowClose(false);
        // One label gives a single neutral button that runs the push action. Two labels give a
        // dismiss button first and an action button second. A null list or any other count adds no
        // buttons.
        if (pushBean.button != null) {
            switch (pushBean.button.size()) {
                case 1:
                    builder.setNeutralButton(pushBean.button.get(0), new PushActionListener(this, pushBean));
                    break;
                case 2:
                    builder.setNegativeButton(pushBean.button.get(0), new DismissListener(this));
                    builder.setPositiveButton(pushBean.button.get(1), new PushActionConfirmListener(this, pushBean));
                    break;
            }
        }
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
        activity.dialog = builder.build();
        Logger.error("MainActivity", "before showInnerDialog");
        activity.dialog.show();
        // Recorded only after the dialog is shown, paired with the hasShown check above.
        PushAgent.markPushed(pushBean);
    }


    @Override
    public void onPush(PushBean pushBean) {
        Log.e("MainActivity", "onDataReceived JSONObject = " + pushBean);
        if (pushBean != null) {
            // The push is handed to the activity handler instead of being shown from the calling
            // thread.
            activity.handler.post(new PushDataTask(this, pushBean));
        }
    }

    @Override
    public void onPushInfo(PushInfoBean pushInfoBean) {

    }

    @Override
    public void onSwitch(SwitchBean switchBean) {
        Logger.debug("MainActivity", "onSwitchDataReceived String = " + switchBean);
    }

    @Override
    public void onResponse(String response) {
        Logger.debug("MainActivity", "onDataReceived String = " + response);
    }

    @Override
    public void onError() {
        Logger.debug("MainActivity", "onDataReceived onError ");
    }

    @Override
    public void onEmpty() {
    }

}
