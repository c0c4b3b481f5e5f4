/*
 * Request for sharing through the Twitter app, tagged with action 7010 and keeping the text and
 * toast options of TwitterTextRequest.
 */
package com.renvozo.libmtsns.Twitter;

public class TwitterSSOShareRequest extends TwitterTextRequest {

	@Override
	public int getAction() {
		return 7010;
	}
}
