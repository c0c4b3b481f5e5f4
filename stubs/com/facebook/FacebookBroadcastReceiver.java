// Stand-in for the Facebook Android SDK 3.x FacebookBroadcastReceiver: splits the Facebook app's
// call-result broadcast into success and failure.
package com.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class FacebookBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String callId = intent.getStringExtra("com.facebook.platform.protocol.CALL_ID");
        String action = intent.getStringExtra("com.facebook.platform.protocol.PROTOCOL_ACTION");
        if (callId == null || action == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras.containsKey("com.facebook.platform.status.ERROR_TYPE")) {
            onFailedAppCall(callId, action, extras);
        } else {
            onSuccessfulAppCall(callId, action, extras);
        }
    }

    protected void onSuccessfulAppCall(String callId, String action, Bundle extras) {
    }

    protected void onFailedAppCall(String callId, String action, Bundle extras) {
    }
}
