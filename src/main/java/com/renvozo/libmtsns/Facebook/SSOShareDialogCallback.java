/*
 * Translates native share dialog callbacks into results for the platform's current shareType. On
 * completion, the value from FacebookDialog.a(bundle) decides between cancel and success. A
 * completed success then maps share type 6011 to 0 and 6010 to -1012, and any other type reports
 * nothing.
 */
package com.renvozo.libmtsns.Facebook;

import android.os.Bundle;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.FacebookDialog;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.framwork.result.ShareResult;

class SSOShareDialogCallback implements FacebookDialog.Callback {
    final PlatformFacebookSSOShare platform;

    SSOShareDialogCallback(PlatformFacebookSSOShare platform) {
        this.platform = platform;
    }

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle bundle) {
        Logger.info("Facebook dialogCallback onComplete Success!" + " action --- " + platform.shareType);
        if (!platform.isContextValid()) {
            return;
        }
        String cancel = FacebookDialog.a(bundle);
        // A null value is treated like "cancel", so only a non-null value other than "cancel"
        // reaches the share-type branches.
        if (cancel == null || "cancel".equals(cancel)) {
            platform.notifyResult(platform.shareType,
                    ShareResult.fromCode(platform.getContext(), -1008));
        } else {
            // Only 6011 (link) and 6010 (multi-photo) are handled; for example, a completed 6001
            // share sends no result.
            if (platform.shareType == 6011) {
                platform.notifyResult(platform.shareType,
                        ShareResult.fromCode(platform.getContext(), 0));
            } else if (platform.shareType == 6010) {
                platform.notifyResult(platform.shareType,
                        ShareResult.fromCode(platform.getContext(), -1012));
            }
        }
    }

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception e, Bundle bundle) {
        // The exception is logged before the context check, so errors are recorded even when no
        // result can be delivered.
        Logger.info(String.format("Facebook dialogCallback Error: %s", e.toString()));
        if (!platform.isContextValid()) {
            return;
        }
        if (e instanceof FacebookOperationCanceledException) {
            // Cancels go to notifyCancel. Other errors report -1011 with the exception text.
            platform.notifyCancel(platform.shareType);
        } else {
            platform.notifyResult(platform.shareType,
                    new ShareResult(-1011, e.toString()));
        }
    }
}
