package com.renvozo.libmtsns.Weixin;

import com.renvozo.libmtsns.framwork.params.ShareParams;

/**
 * Login parameters, action code 3001; enabled defaults to true, useCache to false.
 */
public class LoginRequest extends ShareParams {
	/**
	 * 分享类型
	 */
	protected int getType() {
		return 3001;
	}

	public boolean enabled = true;
	public boolean useCache = false;
	public String scope;
	public String state;
	public String signature;
}
