/*
 * Holds the Facebook scope string, which PlatformFacebook.login splits on commas, and the
 * user-info interval that handleUserInfo passes to FacebookUserCache.
 */
package com.renvozo.libmtsns.Facebook;

import com.renvozo.libmtsns.framwork.platform.PlatformConfig;

public class PlatformFacebookConfig extends PlatformConfig {
    /**
     * 60 * 60 = 3600: a stored 0 reads back as 3600, and the setter raises smaller values, so
     * setUserInterval(600) stores 3600.
     */
    private static final long DEFAULT_USER_INTERVAL = 60 * 60;
    private String Scope;
    private long UserInterval;


    public String getScope() {
        return Scope;
    }

    public long getUserInterval() {
        long value = UserInterval == 0 ? DEFAULT_USER_INTERVAL : UserInterval;
        return value;
    }

    public void setScope(String scope) {
        Scope = scope;
    }

    public void setUserInterval(long interval) {
        long value = Math.max(interval, DEFAULT_USER_INTERVAL);
        UserInterval = value;
    }
}
