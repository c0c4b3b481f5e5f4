/*
 * Tags an authorization request with action code 3005, which AccessTokenCallback and
 * WeixinResultReceiver also use.
 */
package com.renvozo.libmtsns.Weixin;

/**
 * 微信授权
 */
public class AuthorizeRequest extends BaseRequest {
	/**
	 * 分享类型
	 */
	public int getAction() {
		return 3005;
	}

}
