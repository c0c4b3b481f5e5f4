/*
 * Runs a subclass's doInBackground on a worker thread while a progress dialog is shown. execute
 * constructs a DialogDismissThread, whose constructor calls showDialog on the caller's thread
 * before the thread starts, so execute must run where a Dialog can be created and shown. The
 * thread dismisses the dialog when the work ends. A cancel by the user reaches cancelCallback
 * through DialogCancelListener.
 */
package com.renvozo.libmtsns.framwork.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvozo.libmtsns.ResourceIds;
import com.renvozo.libmtsns.ResourceLayouts;
import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.ResourceStyles;

import java.lang.ref.WeakReference;

public abstract class BackgroundTaskDialog{

    /**
     * Held weakly so a running task does not keep the Context alive; DialogDismissThread casts it
     * to Activity before dismissing.
     */
    WeakReference<Context> activityRef;

    private Dialog dialog;
    /**
     * Not set in this class and read only when a cancel happens; when it is null, cancelling just
     * closes the dialog.
     */
    DialogCancelCallback cancelCallback;
    private boolean cancelable = true;
    private String message ;
    
    public BackgroundTaskDialog(Context activity,boolean cancelable) {
        this.activityRef = new WeakReference<Context>(activity);
        this.cancelable = cancelable;
        message = activity.getString(ResourceStrings.share_processing);
    }
    
    
    public abstract void doInBackground();

    public void execute() {
        new DialogDismissThread(this).start();
    }

   final Dialog showDialog() {
        dialog = new Dialog(activityRef.get(), ResourceStyles.sns_progressdialog);
        dialog.setCancelable(cancelable);
        dialog.setContentView(ResourceLayouts.lib_sns_progress_dialog);
        TextView textView = ((TextView) dialog.findViewById(ResourceIds.txt_progress));
        if(textView != null){
            if(message!=null){
                textView.setVisibility(View.VISIBLE);
                textView.setText(message);
            }else{
                textView.setVisibility(View.GONE);
            }
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogCancelListener(this));
       dialog.show();
       return dialog;
    }

}
