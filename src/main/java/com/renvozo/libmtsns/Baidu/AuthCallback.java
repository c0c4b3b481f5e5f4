/*
 * Turns the three outcomes of the Baidu authorization started in PlatformBaidu.authorize into
 * results under action 65537, and each handler does nothing once the platform's context is no
 * longer valid. The handler that receives a value also stores the returned token and user name
 * through BaiduPrefs, which is what isAuthorized later reads, and only that path calls the
 * caller's callback.
 */
package com.renvozo.libmtsns.Baidu;

import com.renvozo.libmtsns.Baidu.storage.BaiduPrefs;
import com.renvozo.libmtsns.R;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.result.ShareResult;

class AuthCallback implements com.a.a.c_2 {
    final PlatformBaidu platform;
    private final ShareCallback callback;

    AuthCallback(PlatformBaidu platform, ShareCallback callback) {
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public void a() {
        // Reports code -1008 with the login-cancel string; the optional callback is not called on
        // this path.
        if (platform.isContextValid()) {
            String message = platform.getActivity().getString(R.string.login_cancel);
            ShareResult shareResult = new ShareResult(-1008, message);
            platform.notifyResult(65537, shareResult);
        }
    }

    @Override
    public void a(com.a.a.b_2 value) {
        if (platform.isContextValid()) {
            // A null value ends the call with no result reported at all, so the caller hears
            // nothing.
            if (value == null) {
                return;
            }
            String token = value.a();
            String userName = value.b();
            // Both values are stored before onSuccess runs, so isAuthorized, which checks the
            // stored token, is already true inside the callback.
            BaiduPrefs.saveToken(platform.getActivity(), token);
            BaiduPrefs.saveUserName(platform.getActivity(), userName);
            ShareResult shareResult = new ShareResult(0, platform.getActivity().getString(R.string.login_success));
            platform.notifyResult(65537, shareResult);
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }

    @Override
    public void a(String errorMessage) {
        if (platform.isContextValid()) {
            ShareResult shareResult = new ShareResult(-1006, platform.getActivity().getString(R.string.login_fail));
            platform.notifyResult(65537, shareResult);
        }
    }
}
