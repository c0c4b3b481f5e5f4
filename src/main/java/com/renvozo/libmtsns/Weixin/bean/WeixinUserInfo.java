/*
 * Public fields only; parseUserInfo leaves sex at 0 when the JSON lacks it.
 */
package com.renvozo.libmtsns.Weixin.bean;

/**
 * 微信用户信息，由WeixinStore.parseUserInfo从用户信息接口的JSON填充
 */
public class WeixinUserInfo {
	public String openId;
	public String nickname;
	public int sex;
	public String headImgUrl;
	public String rawJson;
}
