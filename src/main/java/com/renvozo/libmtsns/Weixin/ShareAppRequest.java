/*
 * Parameters for sharing an app launched by a URL, tagged action 3004; autoOpen defaults to true,
 * appId and appUrl to null.
 */
package com.renvozo.libmtsns.Weixin;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * 分享一个Url地址启动的APP
 */
public class ShareAppRequest extends ShareParams {
	/**
	 * 分享类型
	 */
	public int getAction() {
		return 3004;
	}

	/**
	 * 应用标识
	 */
	public String appId;
	
	/**
	 * 应用Url地址
	 */
	public String appUrl;

	/**
	 * 是否自动打开Url地址
	 */
	public boolean autoOpen = true;
	
}
