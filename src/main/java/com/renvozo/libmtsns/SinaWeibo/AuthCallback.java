/*
 * Handles the three outcomes of a Weibo authorization for PlatformSinaWeibo. The Bundle overload
 * turns the returned fields into a b_2 token. When that token's a() check passes, it stores the
 * token through SinaWeiboPrefs and reports code 0 under action 65537. The no-argument overload
 * reports a cancel under the same action, and the exception overload reports -1006 with the
 * exception text. Each path first checks weibo.isContextValid() and does nothing once it is false.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.SinaWeibo.prefs.SinaWeiboPrefs;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.framwork.util.Logger;

/**
 * 授权回调
 */
class AuthCallback implements com.sina.weibo.sdk.a.c_2 {
    final PlatformSinaWeibo weibo;
    /**
     * May be null; only the success path uses it, and only its onSuccess.
     */
    private final ShareCallback listener;

    AuthCallback(PlatformSinaWeibo weibo, ShareCallback listener) {
        this.weibo = weibo;
        this.listener = listener;
    }


    @Override
    public void a(Bundle values) {

        Logger.info("onComplete");
        if (!weibo.isContextValid()) {
            return;
        }
        // 从 Bundle 中解析 Token
        String token = values.getString("access_token");
        String expires_in = values.getString("expires_in");
        String uid = values.getString("uid");
        String userName = values.getString("userName");
        String refresh_token = values.getString("refresh_token");

        // The token is built from access_token and expires_in alone; the refresh token is applied
        // afterwards with c, before the a() check decides which branch runs.
        com.sina.weibo.sdk.a.b_2 mAccessToken = new com.sina.weibo.sdk.a.b_2(token, expires_in);
        mAccessToken.c(refresh_token);

        if (mAccessToken.a()) {
            // 保存 Token
            SinaWeiboPrefs.writeAccessToken(weibo.getContext(), mAccessToken, uid);
            // The user name is only written when the Bundle carries one.
            if (userName != null) {
                SinaWeiboPrefs.writeUserName(weibo.getContext(), userName);
            }

            ShareResult shareResult = new ShareResult(0, weibo.getContext().getString(ResourceStrings.login_success));
            weibo.notifyResult(65537, shareResult);
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            // On this branch neither weibo nor the listener hears of the failure; the user only
            // sees a long toast, with the code appended when the Bundle holds a non-empty one.
            String code = values.getString("code");
            String message = weibo.getContext().getString(ResourceStrings.weibosdk_demo_toast_auth_failed);
            if (!TextUtils.isEmpty(code)) {
                message = message + "\nObtained the code: " + code;
            }
            Toast.makeText(weibo.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void a() {
        Logger.info("onCancel");
        if (!weibo.isContextValid()) {
            return;
        }
        // A cancel goes only to the platform; the listener is not called.
        weibo.notifyCancel(65537);
    }

    @Override
    public void a(com.sina.weibo.sdk.b.c_2 e) {
        Logger.info("onWeiboException");
        if (!weibo.isContextValid()) {
            return;
        }
        ShareResult shareResult = new ShareResult(-1006, e.getMessage());
        weibo.notifyResult(65537, shareResult);
    }
}
