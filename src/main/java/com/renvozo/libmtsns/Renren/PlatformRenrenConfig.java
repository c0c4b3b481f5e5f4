/*
 * Holds Renren app settings: the secret, the redirect URL and the interval passed to RenrenPrefs
 * staleness checks, plus the fixed permission scope placed in the authorization URL.
 */
package com.renvozo.libmtsns.Renren;

import com.renvozo.libmtsns.framwork.platform.PlatformConfig;
import com.renvozo.libmtsns.framwork.core.JNI;

public class PlatformRenrenConfig extends PlatformConfig {
    public static final String SCOPE = "read_user_album photo_upload";

    private static final long DEFAULT_USER_INTERVAL = 10L;

    private String AppSecret;

    private String RediretUrl;

    // 扩展属性
    private long UserInterval;

    public String getAppSecret() {
        // Callers receive the output of JNI.encode on the stored value with false, not the raw
        // field.
        return JNI.encode(AppSecret, false);
    }

    public String getRediretUrl() {
        return RediretUrl;
    }

    // 用户数据缓存间隔
    public long getUserInterval() {
        return UserInterval;
    }

    public void setAppSecret(String appSecret) {
        AppSecret = appSecret;
    }

    public void setRediretUrl(String rediretUrl) {
        RediretUrl = rediretUrl;
    }

    public void setUserInterval(long userInterval) {
        // Values below 10 are raised to 10: setUserInterval(3) stores 10 and setUserInterval(60)
        // stores 60. If the setter is never called, the field stays 0.
        UserInterval = Math.max(userInterval, DEFAULT_USER_INTERVAL);
    }

}
