/*
 * Builds the same styled progress dialog that BackgroundTaskDialog shows, which a tap outside
 * cannot cancel, and leaves showing and dismissing to the caller.
 */
package com.renvozo.libmtsns.framwork.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvozo.libmtsns.ResourceIds;
import com.renvozo.libmtsns.ResourceLayouts;
import com.renvozo.libmtsns.ResourceStyles;

public class ProgressDialogFactory {

    public static Dialog createProgressDialog(Context act,String message, boolean cancelable){
        Dialog dialog = new Dialog(act, ResourceStyles.sns_progressdialog);
        dialog.setCancelable(cancelable);
        dialog.setContentView(ResourceLayouts.lib_sns_progress_dialog);
        TextView txt = ((TextView) dialog.findViewById(ResourceIds.txt_progress));
        // Unlike BackgroundTaskDialog, the view is not null-checked, so the layout must contain
        // txt_progress; a null message hides the view.
        if(message != null){
            txt.setText(message);
            txt.setVisibility(View.VISIBLE);
        }else{
            txt.setVisibility(View.GONE);
        }
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}
