/*
 * Handles the profile request that ReauthSessionCallback starts after the session opens. It
 * follows the same steps as the login path: it notifies -1010 on action 65537, and fails with
 * -1002 or -1006 when the user or its d() value is missing. Otherwise it saves the name and user
 * info through FacebookUserCache and reports success with login_success.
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

class ReauthGraphUserCallback implements Request.GraphUserCallback {
    private final ShareCallback callback;
    private final Session session;
    final ReauthSessionCallback owner;

    ReauthGraphUserCallback(ReauthSessionCallback owner, ShareCallback callback, Session session) {
        this.owner = owner;
        this.callback = callback;
        this.session = session;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
        if (!owner.platform.isContextValid()) {
            return;
        }
        owner.platform.notifyResult(65537,
                ShareResult.fromCode(owner.platform.getContext(), -1010),
                null);
        // The whole user object is logged, including when it is null.
        Logger.info("executeMeRequestAsync ---- " + "onCompleted:" + user);
        if (user == null || TextUtils.isEmpty(user.d())) {
            Logger.info("executeMeRequestAsync state == " + session.getState() + " close? " + session.isClosed() + " open?" + session.isOpened());
            session.i();
            // The check follows session.i(), so the choice between -1002 (state CLOSED) and -1006
            // (any other state) sees the state after that call.
            if (session.getState() == SessionState.CLOSED) {
                owner.platform.notifyResult(65537, ShareResult.fromCode(owner.platform.getContext(), -1002));
            } else {
                owner.platform.notifyResult(65537, new ShareResult(-1006, owner.platform.getContext().getString(ResourceStrings.login_fail)));
            }
            return;
        } else {
            // Saved before the user info is validated, so a failure in the next step still leaves
            // this name stored.
            FacebookUserCache.saveUserName(owner.platform.getContext(), user.d());
            String userInfo = user.c().toString();
            // Success needs both a non-null parse and a true save result; either failing reports
            // -1006 and skips callback.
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
