/*
 * Share parameters for posting an image with text to Twitter, tagged with action 7001. runSync
 * makes PlatformTwitter post on the calling thread instead of a new thread.
 */
package com.renvozo.libmtsns.Twitter;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

public class ImageShareRequest extends ShareParams {
	public boolean runSync = false;
	
	@Override
	public int getAction() {
		return 7001;
	}
}
