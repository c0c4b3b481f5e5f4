package com.renvozo.libmtsns.framwork.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.result.ShareResult;

import java.lang.ref.WeakReference;

/**
 * Base of every platform. PlatformManager keeps one instance per class and hands it the caller's
 * activity through setContext. Callers run requests through doAction and get the results through
 * the request's listener, or else the platform's listener.
 */
public abstract class BasePlatform {

    private WeakReference<Activity> activityRef;
    private PlatformActionListener platformActionListener;

    public BasePlatform(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    public Context getContext() {
        return getActivity();
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    /**
     * Overrides call super; the platform works on this activity from then on.
     */
    public void setContext(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * True while the activity is alive and not finishing.
     */
    public boolean isContextValid() {
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

    public PlatformConfig getPlatformConfig() {
        return getPlatformConfig(getClass());
    }

    public PlatformConfig getPlatformConfig(Class<? extends BasePlatform> platformClass) {
        return PlatformManager.getPlatformConfig(getContext(), platformClass);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    /**
     * Runs one request; subclasses pick the job by the request's class.
     */
    public abstract void doAction(ShareParams params);

    /**
     * The platform's login; it reports under action 65537 and calls callback.onSuccess() once
     * logged in.
     */
    protected abstract void authorize(ShareCallback callback);

    /**
     * Starts the login; once it succeeds, next (when not null) runs through doAction.
     */
    public void login(final ShareParams next) {
        if (!isContextValid()) {
            return;
        }
        authorize(new ShareCallback() {
            @Override
            public void onSuccess() {
                if (next != null) {
                    doAction(next);
                }
            }
        });
    }

    public boolean isAuthorized() {
        return false;
    }

    public void logout() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    public void notifyResult(int action, ShareResult result) {
        notifyResult(action, result, null);
    }

    /**
     * Hands the result and extras to listener, or to the platform's listener when it is null.
     * Off the main thread the call is posted to it.
     */
    public void notifyResult(final int action, final ShareResult result, PlatformActionListener listener,
            final Object... extras) {
        final PlatformActionListener target = listener != null ? listener : platformActionListener;
        if (target == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            target.onStatus(this, action, result, extras);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onStatus(BasePlatform.this, action, result, extras);
                }
            });
        }
    }

    /**
     * Reports progress (0-100) as a -1001 "started" status whose extra is the progress.
     */
    public void notifyProgress(int action, int progress, PlatformActionListener listener) {
        notifyResult(action, new ShareResult(-1001, ""), listener, progress);
    }

    public void notifyCancel(int action) {
        notifyResult(action, ShareResult.fromCode(getContext(), -1008));
    }
}
