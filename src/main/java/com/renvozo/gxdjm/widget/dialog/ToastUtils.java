/*
 * Shows short text notices through one shared Toast built lazily from a custom layout. ensureToast
 * creates the toast and its views on first use and hides the title on every call; showText then
 * sets the message, duration and a bottom position and shows the toast. Because the same Toast is
 * reused, a new message replaces the text of one still on screen.
 */
package com.renvozo.gxdjm.widget.dialog;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.gxdjm.GxdjmApplication;
import com.renvozo.gxdjm.R;
import com.renvozo.library.app.ApplicationHolder;
import com.renvozo.library.display.DensityUtil;
import com.renvozo.library.log.Logger;

public class ToastUtils {

    private static final String TAG = ToastUtils.class.getName();

    /**
     * use the same toast all the time.
     */
    private static Toast toast = null;

    private static View view;
    private static TextView messageView;
    private static TextView titleView;

    /**
     * A 30dp offset from the bottom, converted once to pixels from the screen density when the
     * class loads.
     */
    private static int yOffset = (int) (30 * DensityUtil.getDensity());

    public static void ensureToast() {
        if (toast == null) {
            view = LayoutInflater.from(GxdjmApplication.getContext()).inflate(R.layout.common_toast_view, null);
            messageView = (TextView) view.findViewById(R.id.toast_text);
            titleView = (TextView) view.findViewById(R.id.toast_title);
            toast = new Toast(ApplicationHolder.getInstance());
            toast.setView(view);
        }
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        view.setVisibility(View.VISIBLE);
    }

    public static void showText(final int resId) {
        try {
            ToastUtils.showText(GxdjmApplication.getContext().getResources().getString(resId));
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void showText(String strOutPut) {
        try {
            showText(strOutPut, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }

    public static void showText(String strOutPut, int duration) {
        try {
            int dur;
            // Any value outside the two Toast duration constants falls back to short; for example,
            // a duration of 3500 shows as LENGTH_SHORT.
            if (duration < Toast.LENGTH_SHORT || duration > Toast.LENGTH_LONG) {
                dur = Toast.LENGTH_SHORT;
            } else {
                dur = duration;
            }
            ensureToast();
            toast.setDuration(dur);
            messageView.setText(strOutPut);
            toast.setGravity(Gravity.BOTTOM, 0, yOffset);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
