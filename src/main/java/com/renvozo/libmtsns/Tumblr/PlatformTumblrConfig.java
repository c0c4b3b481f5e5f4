/*
 * Tumblr app settings: the three fixed OAuth endpoints and the verifier parameter name used by
 * PlatformTumblr, plus the app secret and redirect URL set at runtime.
 */
package com.renvozo.libmtsns.Tumblr;

import com.renvozo.libmtsns.framwork.core.JNI;
import com.renvozo.libmtsns.framwork.platform.PlatformConfig;

public class PlatformTumblrConfig extends PlatformConfig {
	public static final String ACCESS_TOKEN_URL = "https://www.tumblr.com/oauth/access_token";
	public static final String AUTHORIZE_URL = "https://www.tumblr.com/oauth/authorize";
	public static final String REQUEST_URL = "https://www.tumblr.com/oauth/request_token";
	public static final String URL_TUMBLR_OAUTH_VERIFIER = "oauth_verifier";
	private String AppSecret;
	/**
	 * Stored and returned unchanged; authorize does not pass it into the OAuth configuration.
	 */
	private String RediretUrl;

	public String getAppSecret() {
		// setAppSecret stores the value unchanged; it passes through JNI.encode only on read.
		return JNI.encode(AppSecret, false);
	}

	public String getRediretUrl() {
		return RediretUrl;
	}

	public void setAppSecret(String appSecret) {
		this.AppSecret = appSecret;
	}

	public void setRediretUrl(String redirect_url) {
		this.RediretUrl = redirect_url;
	}
}
