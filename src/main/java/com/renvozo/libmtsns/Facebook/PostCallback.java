/*
 * Converts the feed dialog's completion into one result under the FeedParams action, but only
 * while the platform context is valid: a bundle with post_id is success (0), a bundle without it
 * or a cancel exception is -1008, and any other FacebookException is -1006 with the
 * connection-error string.
 */
package com.renvozo.libmtsns.Facebook;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;
import com.renvozo.libmtsns.R;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.framwork.util.Logger;

class PostCallback implements WebDialog.OnCompleteListener {
    final PlatformFacebook platform;
    private final FeedParams params;

    PostCallback(PlatformFacebook platform, FeedParams params) {
        this.platform = platform;
        this.params = params;
    }

    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if (platform.isContextValid()) {
            if (error == null) {
                // values is read without a null check, so a bundle must come with every null
                // error; one with no post_id is handled like a cancel.
                String postId = values.getString("post_id");
                if (postId != null) {
                    int successCode = 0;
                    String message = platform.getActivity().getString(R.string.share_success);
                    ShareResult result = new ShareResult(successCode, message);
                    // Results go through the two-argument notifyResult, so params.listener is not
                    // passed here.
                    platform.notifyResult(params.getAction(), result);
                    Logger.log("Posted story, id: " + postId);
                } else {
                    String message = "Publish cancelled";
                    ShareResult result = ShareResult.fromCode(platform.getActivity(), -1008);
                    platform.notifyResult(params.getAction(), result);
                    Logger.log(message);
                }
            } else if (error instanceof FacebookOperationCanceledException) {
                String message = "Publish cancelled";
                ShareResult result = ShareResult.fromCode(platform.getActivity(), -1008);
                platform.notifyResult(params.getAction(), result);
                Logger.log(message);
            } else {
                int errorCode = -1006;
                String message = platform.getActivity().getString(R.string.share_error_connect);
                ShareResult result = new ShareResult(errorCode, message);
                platform.notifyResult(params.getAction(), result);
            }
        }
    }
}
