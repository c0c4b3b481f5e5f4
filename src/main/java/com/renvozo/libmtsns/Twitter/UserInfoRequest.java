/*
 * Asks PlatformTwitter for the cached user profile, tagged with action 7002; it carries no extra
 * fields.
 */
package com.renvozo.libmtsns.Twitter;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

public class UserInfoRequest extends ShareParams {

	@Override
	public int getAction() {
		return 7002;
	}

}
