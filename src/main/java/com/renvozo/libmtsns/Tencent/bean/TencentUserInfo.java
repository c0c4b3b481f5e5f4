/*
 * Public fields only, no logic; the five figure URLs are strings, the yellow-VIP flags are
 * booleans and the level is an int.
 */
package com.renvozo.libmtsns.Tencent.bean;

/**
 * QQ空间用户信息，由SessionStore.parseUserInfo填充
 */
public class TencentUserInfo {
	public String nickname;
	public String gender;
	public String figureUrl;
	public String figureUrl1;
	public String figureUrl2;
	public String figureUrlQq1;
	public String figureUrlQq2;
	public boolean isYellowVip;
	public int yellowVipLevel;
	public boolean isYellowYearVip;
	public String rawJson;
}
