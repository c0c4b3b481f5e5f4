/*
 * Twitter settings: the app secret (returned through JNI.encode with false), the OAuth redirect
 * URL and the user-info cache interval.
 */
package com.renvozo.libmtsns.Twitter;

import com.renvozo.libmtsns.framwork.core.JNI;
import com.renvozo.libmtsns.framwork.platform.PlatformConfig;

public class PlatformTwitterConfig extends PlatformConfig {
	public static final String URL_TWITTER_OAUTH_VERIFIER 	= "oauth_verifier";
	/**
	 * 1 * 60 * 60 = 3600, used both as the default and as the floor for the interval.
	 */
	private static final long DEFAULT_USER_INTERVAL = 1 * 60 * 60;
			
	private String AppSecret;
    private String RediretUrl;
    private long UserInterval;

	public String getAppSecret() {
		return JNI.encode(AppSecret, false);
	}
	public String getRediretUrl() {
        return RediretUrl;
    }
	public long getUserInterval() {
		// An unset interval (0) reads as 3600.
		return UserInterval == 0 ? DEFAULT_USER_INTERVAL : UserInterval;
	}
    
    public void setAppSecret(String str) {
    	AppSecret = str;
    }
    
    public void setRediretUrl(String url) {
        RediretUrl = url;
    }
    
    public void setUserInterval(long time) {
        // Values below 3600 are raised to it: setUserInterval(60) stores 3600, while 7200 stays
        // 7200.
        UserInterval = Math.max(time, DEFAULT_USER_INTERVAL);
    }
}
