/*
 * Maps the web dialog outcome of an app request to a result under the params' action code. A
 * cancel exception and a missing request id both report -1008 with the request_canceled string.
 * Any other error reports -1005 with network_error, and a present request id reports 0 with
 * request_sended.
 */
package com.renvozo.libmtsns.Facebook;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;
import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.framwork.result.ShareResult;

class RequestDialogCallback implements WebDialog.OnCompleteListener {

    private final AppRequestParams params;
    final PlatformFacebook platform;

    RequestDialogCallback(PlatformFacebook platform, AppRequestParams params) {
        this.platform = platform;
        this.params = params;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        // Results are dropped once the platform context is invalid, as in the other callbacks
        // here.
        if (!platform.isContextValid()) {
            return;
        }

        if (error != null) {
            if (error instanceof FacebookOperationCanceledException) {
                platform.notifyResult(params.getAction(),
                        new ShareResult(-1008, platform.getContext()
                                .getString(ResourceStrings.com_facebook_request_canceled)));
            } else {
                platform.notifyResult(params.getAction(),
                        new ShareResult(-1005, platform.getContext()
                                .getString(ResourceStrings.com_facebook_network_error)));
            }
        } else {
            // values is read only when error is null. Success depends on a non-null "request"
            // entry alone; without it the outcome counts as a cancel.
            String requestId = values.getString("request");
            if (requestId != null) {
                platform.notifyResult(params.getAction(),
                        new ShareResult(0, platform.getContext()
                                .getString(ResourceStrings.com_facebook_request_sended)));
            } else {
                platform.notifyResult(params.getAction(),
                        new ShareResult(-1008, platform.getContext()
                                .getString(ResourceStrings.com_facebook_request_canceled)));
            }
        }
    }

}
