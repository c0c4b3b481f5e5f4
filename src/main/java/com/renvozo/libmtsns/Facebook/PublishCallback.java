/*
 * Completes a photo publish request. It clears the platform's pending request, then maps the
 * response to a share result delivered to the params' listener under the params' action code. No
 * error gives code 0 with share_success, error 190 with subcode 458 gives -1002, and any other
 * error passes through its own code and e() text.
 */
package com.renvozo.libmtsns.Facebook;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.framwork.result.ShareResult;

class PublishCallback implements Request.Callback {
    private final PhotoParams params;
    final PlatformFacebook platform;

    PublishCallback(PlatformFacebook platform, PhotoParams params) {
        this.platform = platform;
        this.params = params;
    }

    @Override
    public void onCompleted(Response response) {
        Logger.info("Facebook send finish!");
        // Cleared before the context check, so a finished request is released even when no result
        // can be delivered.
        platform.request = null;
        if (!platform.isContextValid()) {
            return;
        }
        FacebookRequestError requestError = response.getError();
        if (requestError == null) {
            ShareResult result = new ShareResult(0, platform.getContext().getString(ResourceStrings.share_success));
            platform.notifyResult(params.getAction(), result, params.listener);
        } else {
            // Error 190 with subcode 458 is reported as an authorization error
            if (requestError.getErrorCode() == 190 && requestError.getSubErrorCode() == 458) {
                platform.notifyResult(params.getAction(), ShareResult.fromCode(platform.getContext(), -1002), params.listener);
            } else {
                Logger.info("Facebook send finish! requestError:" + requestError.getErrorCode() + " message:" + requestError.e());
                // The platform error code becomes the result code unchanged; for example, error
                // code 200 is reported as result code 200.
                platform.notifyResult(params.getAction(), new ShareResult(requestError.getErrorCode(), requestError.e()), params.listener);
            }
        }
    }
}
