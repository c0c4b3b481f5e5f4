/*
 * Receives the progress dialog after the user cancels it.
 */
package com.renvozo.libmtsns.framwork.dialog;

import android.content.DialogInterface;

public interface DialogCancelCallback{
    public void onCancelled(DialogInterface dialog);
}
