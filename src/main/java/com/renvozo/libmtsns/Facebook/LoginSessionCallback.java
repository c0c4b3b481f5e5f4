/*
 * Drives the login flow on each session status change. Exception messages are matched as exact
 * strings first: aborts are ignored, cancels report -1008 and a timeout reports -1007. An open
 * session fails with -1002 when publish_actions was requested but not granted. Otherwise it saves
 * the access token and hands off to LoginGraphUserCallback. A closed session reports -1006 only
 * for CLOSED_LOGIN_FAILED.
 */
package com.renvozo.libmtsns.Facebook;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.Facebook.util.FacebookUserCache;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.framwork.result.ShareResult;

import java.util.List;

class LoginSessionCallback implements Session.StatusCallback {

    /**
     * Permissions the login asked for; if null or lacking publish_actions, the publish permission
     * check is skipped.
     */
    private final List permissions;
    private final ShareCallback callback;
    final PlatformFacebook platform;

    LoginSessionCallback(PlatformFacebook platform, List permissions, ShareCallback callback) {
        this.platform = platform;
        this.permissions = permissions;
        this.callback = callback;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (!platform.isContextValid()) {
            return;
        }

        Logger.debug("facebook : "
                + "open?:" + session.isOpened() + " close?:" + session.isClosed()
                + " state:" + state + "     session.getState():" + session.getState()
                + " getApplicationId " + session.getApplicationId()
        );
        /**
         * 用户拒绝授权后以下信息会变化
         */
        if (exception != null && exception.getMessage() != null) {
            Logger.debug("exception message:" + exception.getMessage());
            // An aborted attempt returns with no notification at all.
            if ("Log in attempt aborted.".equals(exception.getMessage())) {
                return;
            }
            // Either of these two exact messages is reported as a cancel with login_cancel and
            // stops further handling.
            if ("User canceled log in.".equals(exception.getMessage())
                    || "The user denied the app".equals(exception.getMessage()) ) {
                platform.notifyResult(65537,
                        new ShareResult(-1008, platform.getContext()
                                .getString(ResourceStrings.login_cancel)) );
                return;
            }
            // Compared against the localized share_error_connect_server_timeout string. Unlike the
            // cases above, it does not return, so the session state checks below still run after
            // -1007 is sent.
            if (platform.getContext().getString(ResourceStrings.share_error_connect_server_timeout).equals(exception.getMessage())) {
                platform.notifyResult(65537,
                        new ShareResult(-1007, platform.getContext()
                                .getString(ResourceStrings.share_error_connect_server_timeout)));
            }
        }

        if (session.isOpened()) {
            boolean needLogin = false;
            // Example: permissions [publish_actions] with hasPublishPermission false sets
            // needLogin, so the open session yields -1002 instead of a profile fetch.
            if (permissions != null && permissions.contains("publish_actions")) {
                if (!platform.hasPublishPermission(session)) {
                    needLogin = true;
                }
            }
            if (needLogin) {
                session.i();
                Logger.debug("need login with choose the right choice");
                platform.notifyResult(65537,
                        new ShareResult(-1002, platform.getContext()
                                .getString(ResourceStrings.login_fail)));
            } else {
                platform.notifyResult(65537,
                        ShareResult.fromCode(platform.getContext(), -1009),
                        null);
                // The token is stored before the asynchronous profile request, so it stays saved
                // even if that request later fails.
                FacebookUserCache.saveAccessToken(platform.getContext(), session.getAccessToken());
                Request.executeMeRequestAsync(session, new LoginGraphUserCallback(this, callback, session));
            }
        } else if (session.isClosed()) {
            Logger.info("state == " + state + " exception??" + (exception != null ? exception.getMessage() : ""));
            // Every other closed state, such as plain CLOSED, ends without any notification.
            switch (state) {
                case CLOSED_LOGIN_FAILED: {
                    session.i();
                    platform.notifyResult(65537, new ShareResult(-1006, platform.getContext().getString(ResourceStrings.login_fail)));
                    break;
                }
                default : {
                    break;
                }
            }
        }
    }

}
