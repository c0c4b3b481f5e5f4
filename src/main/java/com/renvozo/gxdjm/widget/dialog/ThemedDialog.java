/*
 * A plain Dialog that takes its theme style resource through the constructor.
 */
package com.renvozo.gxdjm.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class ThemedDialog extends Dialog {

    public ThemedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
