/*
 * Session status callback that keeps a share platform reference but ignores every status change
 * and exception, doing nothing.
 */
package com.renvozo.libmtsns.Facebook;

import com.facebook.Session;
import com.facebook.SessionState;

class NoopSessionCallback implements Session.StatusCallback {
    final PlatformFacebookSSOShare platform;

    NoopSessionCallback(PlatformFacebookSSOShare platform) {
        this.platform = platform;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {

    }

}
