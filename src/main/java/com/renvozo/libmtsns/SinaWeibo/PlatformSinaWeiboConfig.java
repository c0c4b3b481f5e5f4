/*
 * Holds the Sina Weibo settings PlatformSinaWeibo reads, with a fallback for an empty API URL and
 * a lower bound on the user-info interval.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.platform.PlatformConfig;

public class PlatformSinaWeiboConfig extends PlatformConfig {

    /**
     * Used by createAuthInfo when the configured Scope is null or empty.
     */
    public static final String DEFAULT_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,invitation_write";
    private static final long DEFAULT_USER_INTERVAL = 10L; 
    /**
     * Address of the Weibo open API; the ApiUrl setting points it elsewhere (a test's server).
     */
    public static final String DEFAULT_API_URL = "https://api.weibo.com/";
    
    private String ApiUrl;
    private String RediretUrl;
    private String Scope;
    /**
     * Stays 0 until setUserInterval is called, since only the setter applies the lower bound.
     */
    private long UserInterval;

    public String getApiUrl() {
        // A null or empty ApiUrl gives DEFAULT_API_URL. Endpoint paths such as
        // 2/statuses/upload_pic.json are appended directly, so a custom value needs its trailing
        // slash.
        return TextUtils.isEmpty(ApiUrl) ? DEFAULT_API_URL : ApiUrl;
    }

    public void setApiUrl(String apiUrl) {
        ApiUrl = apiUrl;
    }

    public String getRediretUrl() {
        return RediretUrl;
    }

    public void setRediretUrl(String rediretUrl) {
        RediretUrl = rediretUrl;
    }

    public String getScope() {
        return Scope;
    }

    public void setScope(String scope) {
        Scope = scope;
    }

    public long getUserInterval() {
        return UserInterval;
    }

    public void setUserInterval(long userInterval) {
        // Values below DEFAULT_USER_INTERVAL are raised to it: 5 becomes 10, 30 stays 30.
        this.UserInterval = Math.max(userInterval, DEFAULT_USER_INTERVAL);
    }

}
