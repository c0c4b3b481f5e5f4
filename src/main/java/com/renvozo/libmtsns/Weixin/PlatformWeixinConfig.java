/*
 * Holds WeChat settings on top of PlatformConfig: constants for the package name and authorization
 * scope, plus the app secret, API address, thumbnail size and user-info refresh interval. The
 * setters raise the thumbnail size and the interval to minimums of 20 and 10.
 */
package com.renvozo.libmtsns.Weixin;

import com.renvozo.libmtsns.framwork.platform.PlatformConfig;
import com.renvozo.libmtsns.framwork.core.JNI;

/**
 * 微信SNS平台配置(包括微信朋友圈)
 */
public class PlatformWeixinConfig extends PlatformConfig {
	
	// 发向微信所需要的参数
	public static final String WEIXIN_PACKAGE = "com.tencent.mm";				//微信包名
	public static final String WEIXIN_SCOPE = "snsapi_userinfo";				//授权获取用户信息
	/**
	 * This instance initializer can read DEFAULT_THUMBNAILSIZE even though that constant is
	 * declared below, because a static constant is set before any instance field.
	 */
	private int ThumbnailSize = DEFAULT_THUMBNAILSIZE;
	/**
	 * Has no initializer, so it stays 0 until setUserInterval runs; the minimum of 10 applies only
	 * through the setter.
	 */
	private long UserInterval;
	private static final int DEFAULT_THUMBNAILSIZE = 20;   //生成缩略图的默认大小，也是最小值
	private static final long DEFAULT_USER_INTERVAL = 10; //更新用户信息间隔的最小值

	private String AppSecret;
	/**
	 * 微信开放平台接口地址，来自设置项ApiUrl
	 */
	private String ApiUrl;

	public String getApiUrl() {
		return ApiUrl;
	}

	public void setApiUrl(String apiUrl) {
		ApiUrl = apiUrl;
	}

	public void setAppSecret(String appSecret) {
		AppSecret = appSecret;
	}
	
	/**
	 * Returns the result of JNI.encode on the stored field, not the value as set.
	 */
	public String getAppSecret() {
		return JNI.encode(AppSecret, false);
	}
	
	public int getThumbnailSize() {
		return ThumbnailSize;
	}

	public void setThumbnailSize(int thumbnailSize) {
		// Values below the minimum are raised. For example, 5 becomes 20 and 100 stays 100.
		this.ThumbnailSize = Math.max(thumbnailSize, DEFAULT_THUMBNAILSIZE);
	}
	
	public long getUserInterval() {
		return UserInterval;
	}
	
	public void setUserInterval(long userInterval) {
		// For example, 3 becomes 10 and 60 stays 60.
		this.UserInterval = Math.max(userInterval, DEFAULT_USER_INTERVAL);
	}
}
