/*
 * Public fields only, no logic; the birth date parts, the VIP flag and sex are all ints.
 */
package com.renvozo.libmtsns.Tencent.bean;

/**
 * 腾讯微博用户信息，由SessionStore.parseWbUserInfo填充
 */
public class TencentAccountInfo {
	public int birthDay;
	public int birthMonth;
	public int birthYear;
	public int isVip;
	public int sex;
	public String head;
	public String introduction;
	public String location;
	public String name;
	public String nick;
	public String rawJson;
}
