package com.renvozo.libmtsns.Weixin;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * Shares a local image, action code 3001; enabled defaults to true, toTimeline to false.
 */
public class LoginRequest extends ShareParams {
	/**
	 * 分享类型
	 */
	public int getAction() {
		return 3001;
	}

	public boolean enabled = true;
	public boolean toTimeline = false;
	public String scope;
	public String state;
	public String signature;
	/**
	 * 本地图片路径
	 */
	public String shareImageUrl;
	public String title;
	/**
	 * 回应微信请求时的transaction，为空时直接发送
	 */
	public String transaction;
}
