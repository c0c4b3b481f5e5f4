/*
 * Wraps a call to PlatformFacebook.loginWithButton with publish permissions expected, so
 * loginOnUiThread can post it to the UI thread with the handler and permission list passed through
 * unchanged.
 */
package com.renvozo.libmtsns.Facebook;

import com.renvozo.libmtsns.framwork.platform.ShareCallback;

import java.util.List;

class LoginRunnable implements Runnable {
    final PlatformFacebook platform;
    private final List permissions;
    private final ShareCallback handler;

    LoginRunnable(PlatformFacebook platform, ShareCallback handler, List list) {
        this.platform = platform;
        this.handler = handler;
        this.permissions = list;
    }

    @Override
    public void run() {
        platform.loginWithButton(handler, permissions, true);
    }
}
