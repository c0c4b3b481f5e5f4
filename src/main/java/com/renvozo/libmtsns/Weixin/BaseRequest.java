/*
 * Package-private base for authorization and favorites requests, holding text and autoSend and
 * returning action 0 unless overridden.
 */
package com.renvozo.libmtsns.Weixin;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * 微信基本参数，用于授权、发送到收藏
 */
class BaseRequest extends ShareParams {
	/**
	 * 自动发送
	 */
	public boolean autoSend = true;

	/**
	 * 分享文字
	 */
	public String text;

	/**
	 * 分享类型
	 */
	public int getAction() {
		return 0;
	}
}
