/*
 * Tags a favorites request with action code 3008, which WeixinResultReceiver answers with
 * notifyAuthorized once an auth code arrives.
 */
package com.renvozo.libmtsns.Weixin;

/**
 * 微信发送到收藏
 */
public class FavoriteRequest extends BaseRequest {
	/**
	 * 分享类型
	 */
	public int getAction() {
		return 3008;
	}
}
