/*
 * Forwards a progress dialog's cancel to its owner's cancelCallback, which is read when the cancel
 * happens and skipped if null.
 */
package com.renvozo.libmtsns.framwork.dialog;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener{
    
    final BackgroundTaskDialog owner;
    
    DialogCancelListener(BackgroundTaskDialog owner){
        this.owner = owner;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        if(owner.cancelCallback!=null){
            owner.cancelCallback.onCancelled(dialog);
        }
    }

}
