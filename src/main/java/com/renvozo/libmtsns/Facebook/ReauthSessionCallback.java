/*
 * Handles session status changes during reauthorization. On an exception it first calls d() on
 * progressDialog. A FacebookOperationCanceledException then either restarts login with a toast,
 * when its message mentions publish permissions, or reports -1008. An open session reports -1009,
 * stores the access token and requests the profile through ReauthGraphUserCallback. A
 * CLOSED_LOGIN_FAILED session either fails with -1006 or retries login, depending on
 * finishOnFailure.
 */
package com.renvozo.libmtsns.Facebook;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.b.bj;
import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.Facebook.util.FacebookUserCache;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.dialog.ToastUtil;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.framwork.result.ShareResult;

import java.util.List;

class ReauthSessionCallback implements Session.StatusCallback {

    /**
     * When true, CLOSED_LOGIN_FAILED ends with -1006; when false, login restarts with the same
     * callback and permissions.
     */
    private final boolean finishOnFailure;
    private final List permissions;
    private final ShareCallback callback;
    private final bj progressDialog;
    final PlatformFacebook platform;

    ReauthSessionCallback(PlatformFacebook platform, bj progressDialog, ShareCallback callback, List permissions, boolean finishOnFailure) {
        this.platform = platform;
        this.progressDialog = progressDialog;
        this.callback = callback;
        this.permissions = permissions;
        this.finishOnFailure = finishOnFailure;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (!platform.isContextValid() || session == null) {
            return;
        }
         
        Logger.debug("facebook : " + "open?:" + session.isOpened() + " close?:" + session.isClosed() + " state:" + state + " session.getState():" + session.getState());

        // Exceptions of other types fall through to the state checks below once d() has been
        // called.
        if (exception != null) {
            progressDialog.d();

            Logger.info("state == " + state + " exception? " + (exception != null ? exception.getMessage() + " class:" + "(" + exception.getClass() + ")" : " null "));
            if (exception instanceof FacebookOperationCanceledException) {
                String message = exception.getMessage();
                // A null message counts as a plain cancel, so a cancel without text reports -1008
                // with login_cancel.
                if (message != null && message.contains("publish permissions")) {
                    ToastUtil.init(platform.getContext());
                    ToastUtil.showResId(ResourceStrings.sns_authorize_need);
                    // The retry reuses the stored callback and permissions, so a later success
                    // still reaches the original caller.
                    platform.loginOnUiThread(callback, permissions);
                } else {
                    platform.notifyResult(65537,
                            new ShareResult(-1008, platform.getContext()
                                    .getString(ResourceStrings.login_cancel)));
                }
                return;
            }
        }

        if (session.isOpened()) {
            progressDialog.d();
            platform.notifyResult(65537,
                    ShareResult.fromCode(platform.getContext(), -1009),
                    null);
            FacebookUserCache.saveAccessToken(platform.getContext(), session.getAccessToken());
            Logger.info("ACTION_LOGIN --- " + "RESULT_SHOW_PROGRESS_DIALOG");
            Request.executeMeRequestAsync(session, new ReauthGraphUserCallback(this, callback, session));
        } else if (session.isClosed() && SessionState.CLOSED_LOGIN_FAILED == state) {
            progressDialog.d();
            if (finishOnFailure) {
                session.i();
                platform.notifyResult(65537, new ShareResult(-1006, platform.getContext().getString(ResourceStrings.login_fail)));
            } else {
                platform.loginOnUiThread(callback, permissions);
            }
        }
    }

}
