/*
 * Handles the profile request that LoginSessionCallback issues once a session opens. It first
 * notifies code -1010 on action 65537. If the user or its d() value is missing, the login fails.
 * Otherwise it stores the name and user info through FacebookUserCache and reports success. Only
 * user info that parses and saves triggers the caller's onSuccess.
 */
package com.renvozo.libmtsns.Facebook;

import android.text.TextUtils;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.Facebook.util.FacebookUserCache;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.framwork.result.ShareResult;

class LoginGraphUserCallback implements Request.GraphUserCallback {
    private final ShareCallback callback;
    private final Session session;
    final LoginSessionCallback owner;

    LoginGraphUserCallback(LoginSessionCallback owner, ShareCallback callback, Session session) {
        this.owner = owner;
        this.callback = callback;
        this.session = session;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if (!owner.platform.isContextValid()) {
            return;
        }

        // Sent with a null listener before any branch, so whenever the context is still valid the
        // -1009 notice sent before the request is followed by this one.
        owner.platform.notifyResult(65537, ShareResult.fromCode(owner.platform.getContext(), -1010), null);
        if (user == null || TextUtils.isEmpty(user.d())) {
            Logger.info("executeMeRequestAsync getGraphUser error" + " state == " + session.getState() + " close? " + session.isClosed() + " open?" + session.isOpened());
            session.i();
            // The state is read after session.i() has been called: CLOSED reports -1002, and any
            // other state reports -1006 with login_fail.
            if (session.getState() == SessionState.CLOSED) {
                owner.platform.notifyResult(65537, ShareResult.fromCode(owner.platform.getContext(), -1002));
            } else {
                owner.platform.notifyResult(65537,
                        new ShareResult(-1006, owner.platform.getContext().getString(ResourceStrings.login_fail)));
            }
            return;
        } else {
            // The name is saved before the user info is checked, so a login that fails below can
            // still leave a stored name.
            FacebookUserCache.saveUserName(owner.platform.getContext(), user.d());
            String userInfo = user.c().toString();
            // Both checks must pass: parseUserInfo must return non-null and saveUserInfo must
            // return true. Otherwise the result is -1006 and callback is never invoked.
            if (FacebookUserCache.parseUserInfo(userInfo) != null && FacebookUserCache.saveUserInfo(owner.platform.getContext(), userInfo)) {
                /**
                 * 保存昵称成功
                 */
                owner.platform.notifyResult(65537,
                        new ShareResult(0, owner.platform.getContext().getString(ResourceStrings.login_success)));
                // callback may be null; then success is reported only through notifyResult.
                if (callback != null) {
                    callback.onSuccess();
                }
            } else {
                owner.platform.notifyResult(65537,
                        new ShareResult(-1006, owner.platform.getContext().getString(ResourceStrings.login_fail)));
            }
        }
    }
}
