package com.renvozo.libmtsns.Weixin;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * 获取微信用户信息
 */
public class UserInfoRequest extends ShareParams {

	/**
	 * 分享类型
	 */
	public int getAction() {
		// Action code 3006, which UserInfoCallback passes back with the result. All need flags
		// default to true.
		return 3006;
	}
	
	/**
	 * 是否需要openId
	 */
	public boolean needOpenId = true;
	
	/**
	 * 是否需要昵称
	 */
	public boolean needNickname = true;
	
	/**
	 * 是否需要头像
	 */
	public boolean needHeadImage = true;
	
	/**
	 * 是否强行请求一次
	 */
	public boolean forceLogin = false;

}
