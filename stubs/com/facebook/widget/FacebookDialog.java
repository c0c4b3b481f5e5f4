// Stand-in for the Facebook Android SDK 3.x FacebookDialog: a native dialog is an Intent to the
// Facebook app, whose answer comes back to the activity's onActivityResult (see UiLifecycleHelper).
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class FacebookDialog {
    public interface Callback {
        void onComplete(PendingCall pendingCall, Bundle data);

        void onError(PendingCall pendingCall, Exception error, Bundle data);
    }

    public static class PendingCall {
        private final String callId = UUID.randomUUID().toString();

        public String getCallId() {
            return callId;
        }

        public int getRequestCode() {
            return 0xface;
        }
    }

    private final Activity activity;
    private final Intent intent;

    FacebookDialog(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    static Intent intent() {
        return new Intent("com.facebook.platform.PLATFORM_ACTIVITY").setPackage("com.facebook.katana")
                .putExtra("com.facebook.platform.protocol.PROTOCOL_ACTION", "com.facebook.platform.action.request.FEED_DIALOG");
    }

    /** present */
    public PendingCall a() {
        PendingCall call = new PendingCall();
        intent.putExtra("com.facebook.platform.protocol.CALL_ID", call.getCallId());
        activity.startActivityForResult(intent, call.getRequestCode());
        return call;
    }

    /** canPresentShareDialog: whether the Facebook app is installed. */
    public static boolean a(Context context, k feature) {
        return context.getPackageManager().resolveActivity(intent(), 0) != null;
    }

    /** getNativeDialogCompletionGesture */
    public static String a(Bundle result) {
        return result == null ? null : result.getString("com.facebook.platform.extra.COMPLETION_GESTURE");
    }
}
