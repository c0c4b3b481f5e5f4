/*
 * A progress dialog that holds values set before it is created and applies them once onCreate has
 * inflated one of two layouts. Each setter writes straight to the views when they exist; otherwise
 * it stores the value in a field, and onCreate replays the stored values through the same setters.
 * In the detailed layout, changes to progress or max post a message to ProgressHandler, which
 * redraws the count and percentage text on the handler's thread. dismiss acts only while the
 * dialog is showing over a live Activity.
 */
package com.renvozo.gxdjm.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvozo.gxdjm.R;
import com.renvozo.library.display.DensityUtil;
import com.renvozo.library.log.Logger;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;

public class ProgressAlertDialog extends AlertDialog {

    ProgressBar progressBar;
    private TextView messageTxt;
    TextView speedView;
    TextView progressView;

    private Drawable progressDrawable;
    private Drawable indeterminateDrawable;
    private CharSequence message;
    private boolean indeterminate;

    // 1 uses the detailed layout with title, speed and percentage; anything else the simple one
    private int style = 0;
    /**
     * Held weakly so the dialog does not keep its context alive; dismiss uses it to check the
     * Activity.
     */
    private WeakReference<Context> contextRef;

    private int max;
    private int progress;
    private int secondaryProgress;
    /**
     * Increments made before onCreate add up here and are applied after the absolute progress
     * values.
     */
    private int pendingIncrement;
    private int pendingSecondaryIncrement;

    String speedFormat;
    NumberFormat percentFormat;
    /**
     * Created in onCreate only for the detailed layout; while it is null, scheduleUpdate sends
     * nothing.
     */
    private Handler progressHandler;
    private boolean shown;

    private TextView titleView;
    private TextView negativeButton;
    private View titleDivider;
    private String title;
    private String negativeButtonText;
    private View.OnClickListener negativeButtonListener;

    public ProgressAlertDialog(Context context) {
        super(context);
        contextRef = new WeakReference<>(context);
        initFormats();
    }

    private void initFormats() {
        // Shows progress over max, for example 30/120 for progress 30 of max 120.
        speedFormat = "%1$d/%2$d";
        percentFormat = NumberFormat.getPercentInstance();
        // No decimals, so a ratio of 0.25 shows as 25%.
        percentFormat.setMaximumFractionDigits(0);
    }

    private void scheduleUpdate() {
        // The hasMessages check merges a burst of changes into one pending redraw instead of
        // queueing one redraw per call.
        if (style == 1 && progressHandler != null && !progressHandler.hasMessages(0)) {
            progressHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Like the other setters, stores the value in the field until onCreate has made the bar.
     */
    public void setProgress(int value) {
        // The bar clamps the value to its current max, so max must be set first; onCreate replays
        // max before progress for this reason.
        if (progressBar != null) {
            progressBar.setProgress(value);
            scheduleUpdate();
        } else {
            progress = value;
        }
    }

    public void setProgressDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setProgressDrawable(d);
        } else {
            progressDrawable = d;
        }
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            // A null or empty title hides both the title and its divider.
            if (!TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.VISIBLE);
                if (titleDivider != null) {
                    titleDivider.setVisibility(View.VISIBLE);
                }
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
                if (titleDivider != null) {
                    titleDivider.setVisibility(View.GONE);
                }
            }
        } else {
            this.title = title;
        }
    }

    public void setNegativeButton(String title, View.OnClickListener listener) {
        if (negativeButton != null) {
            negativeButton.setText(title);
            negativeButton.setOnClickListener(listener);
        } else {
            negativeButtonText = title;
            negativeButtonListener = listener;
        }
    }

    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        } else {
            this.indeterminate = indeterminate;
        }
    }

    public void setSecondaryProgress(int secondaryProgress) {
        if (progressBar != null) {
            progressBar.setSecondaryProgress(secondaryProgress);
            scheduleUpdate();
        } else {
            this.secondaryProgress = secondaryProgress;
        }
    }

    public void setIndeterminateDrawable(Drawable d) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(d);
        } else {
            indeterminateDrawable = d;
        }
    }

    public void setMax(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            scheduleUpdate();
        } else {
            this.max = max;
        }
    }

    public void incrementProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementProgressBy(diff);
            scheduleUpdate();
        } else {
            // Summed, so several early calls, for example +5 then +10, become one increment of 15
            // once the bar exists.
            pendingIncrement += diff;
        }
    }

    @Override
    public void dismiss() {
        // Dismisses only when the dialog is showing and its context is still an Activity that is
        // not finishing. In any other case it returns without closing, and a dismiss that throws
        // is logged.
        if (isShowing()) {
            if (contextRef != null && contextRef.get() != null && contextRef.get() instanceof Activity) {
                try {
                    Activity activity = (Activity) contextRef.get();
                    if (activity != null && !activity.isFinishing()) {
                        super.dismiss();
                    }
                } catch (Throwable e) {
                    Logger.info(e);
                }
            }

        }
    }

    public void incrementSecondaryProgressBy(int diff) {
        if (progressBar != null) {
            progressBar.incrementSecondaryProgressBy(diff);
            scheduleUpdate();
        } else {
            pendingSecondaryIncrement += diff;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Only the detailed layout gets a handler, created on this thread's looper, and the views
        // that handler writes to; the simple layout has just a bar and a message line.
        if (style == 1) {
            // 发送相应的更新处理
            progressHandler = new ProgressHandler(this);
            View view = inflater.inflate(R.layout.mt_progress_dialog, null);
            titleView = (TextView) view.findViewById(R.id.title);
            titleDivider = view.findViewById(R.id.title_divider);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);

            speedView = (TextView) view.findViewById(R.id.tvw_speed);
            progressView = (TextView) view.findViewById(R.id.tvw_progress);
            negativeButton = (Button) view.findViewById(R.id.btn_negative);

            // Fixed at 300dp wide and as tall as its content.
            setContentView(view, new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(DensityUtil.dpToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT)));
        } else {
            View view = inflater.inflate(R.layout.mtprogress_dialog_view, null);
            progressBar = (ProgressBar) view.findViewById(R.id.progeress);
            messageTxt = (TextView) view.findViewById(R.id.txt_progress);
            setContentView(view);
        }

        // Stored values are replayed through the setters now that the bar exists, and zero or
        // negative values are skipped so the bar keeps its defaults. Max goes first so progress is
        // not clamped to the default max: progress 500 of max 1000 would otherwise stop at 100.
        if (max > 0) {
            setMax(max);
        }
        if (progress > 0) {
            setProgress(progress);
        }
        if (secondaryProgress > 0) {
            setSecondaryProgress(secondaryProgress);
        }
        // Increments follow the absolute values so they add onto them.
        if (pendingIncrement > 0) {
            incrementProgressBy(pendingIncrement);
        }
        if (pendingSecondaryIncrement > 0) {
            incrementSecondaryProgressBy(pendingSecondaryIncrement);
        }
        if (progressDrawable != null) {
            setProgressDrawable(progressDrawable);
        }
        if (indeterminateDrawable != null) {
            setIndeterminateDrawable(indeterminateDrawable);
        }
        if (message != null) {
            setMessage(message);
        }

        // Title, button and indeterminate state are replayed even when unset, so in the detailed
        // layout a null title hides the title row.
        setTitleText(title);
        setNegativeButton(negativeButtonText, negativeButtonListener);

        setIndeterminate(indeterminate);

        // Draws the initial count and percentage text in the detailed layout.
        scheduleUpdate();
    }

    @Override
    public void onStart() {
        super.onStart();
        shown = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        shown = false;
    }

    @Override
    public void setMessage(CharSequence message) {
        if (progressBar != null) {
            // The detailed layout hands the message to AlertDialog itself; the simple layout
            // writes its own text line and hides that line for null.
            if (style == 1) {
                super.setMessage(message);
            } else {
                if (messageTxt != null) {
                    if (message != null) {
                        messageTxt.setVisibility(View.VISIBLE);
                        messageTxt.setText(message);
                    } else {
                        messageTxt.setVisibility(View.GONE);
                    }
                } else {
                    // Without the text line, the message is kept for onCreate to apply.
                    this.message = message;
                }
            }
        } else {
            this.message = message;
        }
    }
}
