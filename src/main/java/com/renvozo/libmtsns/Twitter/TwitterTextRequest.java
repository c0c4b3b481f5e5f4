/*
 * Share parameters with a message text and a showToast flag that is on by default. The constructor
 * turns showDefaultTips off, and the action is 0.
 */
package com.renvozo.libmtsns.Twitter;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

public class TwitterTextRequest extends ShareParams{
	/**
	 * PlatformTwitterSSOShare uses this as the message in the not-installed case, filling in a
	 * default when it is empty.
	 */
	public String text;
	public boolean showToast = true;
	
	public TwitterTextRequest() {
		this.showDefaultTips = false;
	}
	
	@Override
	public int getAction() {
		return 0;
	}
}
