/*
 * BasePlatform subclass for tests that records the last activity-result request code and answers
 * every doAction with code 0 through notifyResult, so tests can observe result delivery without
 * any real service.
 */
package com.renvozo.libmtsns.framwork;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.platform.ShareParams;
import com.renvozo.libmtsns.framwork.result.ShareResult;

/**
 * Test platform with no config class and no settings. doAction reports 0 with the
 * request's text as extra.
 */
public class RecordingPlatform extends BasePlatform {

    /**
     * Package-private so that PlatformManagerTest can read the code forwarded by
     * dispatchActivityResult.
     */
    int lastRequestCode;

    public RecordingPlatform(Activity activity) {
        super(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        lastRequestCode = requestCode;
    }

    @Override
    public void doAction(ShareParams params) {
        // Passes the request's own listener along, so BasePlatform chooses between it and the
        // platform listener.
        notifyResult(params.getAction(), new ShareResult(0, "ok"), params.listener, params.text);
    }

    @Override
    protected void authorize(ShareCallback callback) {
    }
}
