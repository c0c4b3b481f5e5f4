// Stand-in for the Facebook Android SDK 3.x UiLifecycleHelper: keeps the pending native dialog call
// and hands the Facebook app's answer to the dialog callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
    }

    /** trackPendingDialogCall */
    public void a(FacebookDialog.PendingCall pendingCall) {
        this.pendingCall = pendingCall;
    }

    /** onActivityResult: an answer carrying an error type is an error, any other a completion. */
    public void a(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
        FacebookDialog.PendingCall call = pendingCall;
        if (call == null || call.getRequestCode() != requestCode) {
            return;
        }
        pendingCall = null;
        Bundle extras = data == null ? null : data.getExtras();
        String errorType = extras == null ? null : extras.getString("com.facebook.platform.status.ERROR_TYPE");
        if (errorType == null) {
            dialogCallback.onComplete(call, extras);
            return;
        }
        String description = extras.getString("com.facebook.platform.status.ERROR_DESCRIPTION");
        Exception error = "UserCanceled".equals(errorType)
                ? new FacebookOperationCanceledException(description) : new FacebookException(description);
        dialogCallback.onError(call, error, extras);
    }
}
