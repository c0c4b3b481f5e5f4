/*
 * Receives app-call results as a FacebookBroadcastReceiver and turns them into share results for
 * the platform's current shareType. Success reports code 0, and failure reports -1011 with the
 * share_fail string. Both paths log first and drop the result once the platform context is no
 * longer valid.
 */
package com.renvozo.libmtsns.Facebook;

import android.os.Bundle;

import com.facebook.FacebookBroadcastReceiver;
import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.framwork.result.ShareResult;

class PhotoUploadCallback extends FacebookBroadcastReceiver {
    final PlatformFacebookSSOShare platform;

    PhotoUploadCallback(PlatformFacebookSSOShare platform) {
        super();
        this.platform = platform;
    }

    @Override
    protected void onSuccessfulAppCall(String callId, String action, Bundle extras) {
        Logger.info("Facebook: " + String.format("Photo uploaded by call " + callId + " succeeded."));
        if (!platform.isContextValid()) {
            return;
        }
        platform.notifyResult(platform.shareType,
                ShareResult.fromCode(platform.getContext(), 0));
    }

    @Override
    protected void onFailedAppCall(String callId, String action, Bundle extras) {
        // The error type is read from the extras only for the log line; it does not change the
        // reported code.
        String errorType = extras.getString("com.facebook.platform.status.ERROR_TYPE");
        Logger.info("Facebook: " + String.format("Photo uploaded by call " + callId + " failed.") + " errorType:" + errorType);
        
        if (!platform.isContextValid()) {
            return;
        }

        platform.notifyResult(platform.shareType,
                new ShareResult(-1011, platform.getContext().getString(ResourceStrings.share_fail)));
    }
}
