/*
 * Background half of the Tumblr login: fetches an OAuth request token off the UI thread, stores it
 * on the platform for the later verifier exchange, and hands the authorization URL to
 * LoginPageRunnable on the UI thread.
 */
package com.renvozo.libmtsns.Tumblr;

import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.framwork.util.Logger;

import twitter4j.TwitterException;

class AuthRunnable implements Runnable {
	final PlatformTumblr tumblr;

	AuthRunnable(PlatformTumblr platformTumblr) {
		this.tumblr = platformTumblr;
	}

	public void run() {
		try {
			if (tumblr.isContextValid()) {
				tumblr.requestToken = tumblr.oauthService.getOAuthRequestToken();
				Logger.debug(tumblr.requestToken.toString());
				String loginUrl = tumblr.requestToken.getAuthorizationURL();
				tumblr.getActivity().runOnUiThread(new LoginPageRunnable(this, loginUrl));
			}
		} catch (TwitterException e) {
			e.printStackTrace();
			tumblr.notifyResult(65537, ShareResult.fromCode(tumblr.getActivity(), -1010), null);
			tumblr.loginListener = null;
			// On failure the listener is dropped, and the exception message is compared with the
			// auth_challenge_error string to choose which failure text to report; a null message
			// gets login_fail.
			if (e.getMessage() == null || !e.getMessage().equals(tumblr.getActivity().getString(ResourceStrings.auth_challenge_error))) {
				tumblr.notifyResult(65537, new ShareResult(-1006, tumblr.getActivity().getString(ResourceStrings.login_fail)));
			} else {
				tumblr.notifyResult(65537, new ShareResult(-1006, tumblr.getActivity().getString(ResourceStrings.auth_challenge_response)));
			}
		}
	}
}
