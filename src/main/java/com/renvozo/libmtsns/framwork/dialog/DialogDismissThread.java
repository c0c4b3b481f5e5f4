/*
 * Shows the owner's dialog when constructed, then on its own thread runs doInBackground and
 * dismisses that dialog in finally, even after an exception.
 */
package com.renvozo.libmtsns.framwork.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.renvozo.libmtsns.framwork.util.Logger;

class DialogDismissThread extends Thread {
    
    final BackgroundTaskDialog task;
    Dialog dialog;

    DialogDismissThread(BackgroundTaskDialog task) {
        this.task = task;
        dialog = task.showDialog();
    }

    @Override
    public void run() {
        try {
            task.doInBackground();
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }finally{
            try {
                Activity activity = (Activity) task.activityRef.get();
                // Dismisses only while the Activity exists, is not finishing and the dialog still
                // shows; errors here, including a failed cast, are only printed.
                if (activity!=null && !activity.isFinishing()&& dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
