// Stand-in for the Tencent (QQ) open SDK (com.tencent.tauth), which no registry serves and which fronts
// a sign-in service. login answers cancelled unless setSession (a stand-in member, for tests and tries)
// gave the session it returns; shareToQzone keeps its parameters in SHARED and answers done.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Tencent {
    public static final List<Bundle> SHARED = new ArrayList<Bundle>();
    private static String sessionOpenId, sessionToken;
    private static long sessionExpiresIn;

    private String accessToken, openId;
    private long expiresAt;

    public static void setSession(String openId, String accessToken, long expiresInSeconds) {
        sessionOpenId = openId;
        sessionToken = accessToken;
        sessionExpiresIn = expiresInSeconds;
    }

    /**
     * The app id and context are ignored here, so every instance starts empty and reads the one
     * static session, whereas the SDK ties each instance to the app id it is given.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && System.currentTimeMillis() < expiresAt;
    }

    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        try {
            expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        } catch (NumberFormatException e) {
            expiresAt = 0;
        }
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * The listener is called before login returns, whereas the SDK answers later, after its
     * sign-in screen closes and the result comes back through onActivityResult.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (TextUtils.isEmpty(sessionToken)) {
            listener.onCancel();
            return 0;
        }
        setAccessToken(sessionToken, String.valueOf(sessionExpiresIn));
        setOpenId(sessionOpenId);
        try {
            JSONObject json = new JSONObject();
            json.put("ret", 0);
            json.put("openid", sessionOpenId);
            json.put("access_token", sessionToken);
            json.put("expires_in", sessionExpiresIn);
            listener.onComplete(json);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
        return 0;
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        SHARED.add(new Bundle(params));
        try {
            listener.onComplete(new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }
}
