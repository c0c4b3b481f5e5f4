/*
 * Collects dialog texts, flags and click listeners through chained setters and turns them into a
 * themed dialog in build(). build inflates the alert layout, hides each part whose value was not
 * set, and wires each shown button to a small listener class that holds this builder and the
 * dialog. Those listener classes read the callback fields from the builder when a button is
 * clicked, so a setter called after build still changes which callback runs. Each call to build
 * makes a new dialog and a new layout.
 */
package com.renvozo.gxdjm.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.gxdjm.GxdjmApplication;
import com.renvozo.gxdjm.R;
import com.renvozo.library.display.DensityUtil;

public class AlertBuilder {

    private String title;
    private String subtitle;
    private String message;
    private String positiveText;
    private String negativeText;
    private String neutralText;

    /**
     * Read by PositiveClickListener at click time; when null, the shown positive button only
     * dismisses the dialog.
     */
    DialogInterface.OnClickListener positiveListener;

    DialogInterface.OnClickListener negativeListener;

    private Context context;

    /**
     * By default, both the back key and taps outside the dialog close it.
     */
    private boolean cancelable = true;

    private boolean canceledOnTouchOutside = true;

    private boolean showClose = false;

    private boolean gravityCenter = false;

    DialogInterface.OnClickListener neutralListener;

    private View contentView;

    /**
     * Zero means the layout's own button text size or message color is kept.
     */
    private float textSize = 0;
    private int textColor = 0;

    public AlertBuilder(Context context) {
        this.context = context;
    }

    public ThemedDialog build() {
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ThemedDialog dialog = new ThemedDialog(this.context, R.style.updateDialog);
        // Inflated without a parent, so the width and height passed to setContentView at the end
        // decide the dialog's size.
        View layout = inflater.inflate(R.layout.dialog_alert, null);

        View divider1 = layout.findViewById(R.id.button_divide_1);
        View divider2 = layout.findViewById(R.id.button_divide_2);

        // Title and subtitle are hidden when null or empty, while the buttons and the message
        // below are hidden only when null, so an empty button text still shows a blank button.
        if (!TextUtils.isEmpty(this.title)) {
            TextView titleView = layout.findViewById(R.id.title);
            titleView.setText(this.title);
        } else {
            layout.findViewById(R.id.title).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(this.subtitle)) {
            TextView titleView = layout.findViewById(R.id.subtitle);
            titleView.setText(this.subtitle);
        } else {
            layout.findViewById(R.id.subtitle).setVisibility(View.GONE);
        }

        if (positiveText != null) {
            Button positiveButton = (Button) layout.findViewById(R.id.btn_positive);
            positiveButton.setText(positiveText);
            if (textSize != 0) {
                positiveButton.setTextSize(textSize);
            }
            layout.findViewById(R.id.btn_positive).setOnClickListener(new PositiveClickListener(this, dialog));
        } else {
            // If either the positive or the negative button is missing, both dividers are hidden;
            // the neutral button leaves the dividers as they are.
            layout.findViewById(R.id.btn_positive).setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }

        if (negativeText != null) {
            Button negativeButton = (Button) layout.findViewById(R.id.btn_negative);
            negativeButton.setText(negativeText);
            if (textSize != 0) {
                negativeButton.setTextSize(textSize);
            }
            layout.findViewById(R.id.btn_negative).setOnClickListener(new NegativeClickListener(this, dialog));
        } else {
            layout.findViewById(R.id.btn_negative).setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }

        if (neutralText != null) {
            Button neutralButton = (Button) layout.findViewById(R.id.btn_neutral);
            neutralButton.setText(neutralText);
            if (textSize != 0) {
                neutralButton.setTextSize(textSize);
            }
            // Made visible explicitly, so the neutral button shows even if the layout starts it
            // hidden.
            neutralButton.setVisibility(View.VISIBLE);
            neutralButton.setOnClickListener(new NeutralClickListener(this, dialog));
        } else {
            layout.findViewById(R.id.btn_neutral).setVisibility(View.GONE);
        }

        if (message != null) {
            TextView messageTxt = layout.findViewById(R.id.message);
            // The message is parsed as HTML, so tags such as b style it, and characters like < and
            // & must be escaped to show literally.
            messageTxt.setText(Html.fromHtml(message));
            // When a title is present, the message gets a 20dp bottom margin; the new params
            // replace any margins the layout gave it.
            if (!TextUtils.isEmpty(title)) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, DensityUtil.dpToPx(GxdjmApplication.getContext(), 20));
                messageTxt.setLayoutParams(params);
            }

            if (textColor != 0) {
                messageTxt.setTextColor(textColor);
            }

            // Horizontal centering is opt-in; otherwise the text is set to left gravity whatever
            // the layout says.
            if (gravityCenter) {
                messageTxt.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                messageTxt.setGravity(Gravity.LEFT);
            }
        } else {
            layout.findViewById(R.id.message).setVisibility(View.GONE);
        }

        LinearLayout contentLayout = (LinearLayout) layout.findViewById(R.id.content);
        if (contentView != null) {
            contentLayout.setVisibility(View.VISIBLE);
            // Cleared first so that only the custom view is shown in this container.
            contentLayout.removeAllViews();

            contentLayout.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            contentLayout.setVisibility(View.GONE);
        }

        Button closeButton = (Button) layout.findViewById(R.id.btn_close);
        if (showClose) {
            closeButton.setVisibility(View.VISIBLE);

            // The close button dismisses the dialog without calling any of the three callbacks.
            closeButton.setOnClickListener(new CloseClickListener(this, dialog));
        } else {
            closeButton.setVisibility(View.GONE);
        }

        dialog.setCancelable(cancelable);
        // Called after setCancelable, and a true value here makes the dialog cancelable again, so
        // setCancelable(false) only holds if outside-touch canceling is also turned off.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The dialog is fixed at 280dp wide and is as tall as its content.
        dialog.setContentView(layout, new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(DensityUtil.dpToPx(GxdjmApplication.getContext(), 280), ViewGroup.LayoutParams.WRAP_CONTENT)));

        return dialog;
    }

    /**
     * 确认按钮的点击事件
     */
    public AlertBuilder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
        // The string resource must be plain text: getText returns a CharSequence, and a styled one
        // is not a String, so the cast would throw ClassCastException.
        this.positiveText = (String) this.context.getText(text);
        this.positiveListener = listener;
        return this;
    }

    public AlertBuilder setMessage(String text) {
        this.message = text;
        return this;
    }

    /**
     * Unlike the positive and negative buttons, this one has only a String form; a null text hides
     * the neutral button.
     */
    public AlertBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
        this.neutralText = text;
        this.neutralListener = listener;
        return this;
    }

    public AlertBuilder setGravityCenter(boolean gravity) {
        this.gravityCenter = gravity;
        return this;
    }

    /**
     * 取消按钮的点击事件
     */
    public AlertBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        this.negativeText = (String) this.context.getText(text);
        this.negativeListener = listener;
        return this;
    }

    /**
     * 设置标题
     */
    public AlertBuilder setTitle(String text) {
        this.title = text;
        return this;
    }

    /**
     * Passing null text hides the button even if a listener is given.
     */
    public AlertBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        this.positiveText = text;
        this.positiveListener = listener;
        return this;
    }

    public AlertBuilder setCancelable(boolean cancel) {
        this.cancelable = cancel;
        return this;
    }

    public AlertBuilder setSubtitle(String text) {
        this.subtitle = text;
        return this;
    }

    public AlertBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    /**
     * @param canceledOnTouchOutside 点击屏幕外是否关闭对话框
     */
    public AlertBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * Only decides whether the close button is shown; the close button has no callback of its own.
     */
    public AlertBuilder setShowClose(boolean showClose) {
        this.showClose = showClose;
        return this;
    }
}
