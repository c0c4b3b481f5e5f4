// Stand-in for the Weibo SDK's Oauth2AccessToken: a token and the time it expires.
package com.sina.weibo.sdk.a;

import android.text.TextUtils;

public class b_2 {
    private final String token;
    private long expiresTime;
    private String refreshToken;

    /** expiresIn is in seconds from now. */
    public b_2(String token, String expiresIn) {
        this.token = token;
        try {
            expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        } catch (NumberFormatException e) {
            expiresTime = 0;
        }
    }

    /** isSessionValid */
    public boolean a() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    /** getToken */
    public String b() {
        return token;
    }

    /** setRefreshToken */
    public void c(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /** getExpiresTime, in milliseconds */
    public long d() {
        return expiresTime;
    }

    /** setExpiresTime */
    public void a(long expiresTime) {
        this.expiresTime = expiresTime;
    }
}
