/*
 * Runs on the UI thread once the request token has arrived: it sends the same -1010 notification
 * that AuthRunnable sends on failure, then either reports login_fail for an empty URL or opens
 * OAuthWebActivity with the URL under the "login_url" extra.
 */
package com.renvozo.libmtsns.Tumblr;

import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.Tumblr.login.OAuthWebActivity;
import com.renvozo.libmtsns.framwork.result.ShareResult;

class LoginPageRunnable implements Runnable {
	private final String loginUrl;
	final AuthRunnable authRunnable;

	LoginPageRunnable(AuthRunnable authRunnable, String loginUrl) {
		this.authRunnable = authRunnable;
		this.loginUrl = loginUrl;
	}

	public void run() {
		// Nothing happens if the activity is no longer valid by the time this runs.
		if (this.authRunnable.tumblr.isContextValid()) {
			this.authRunnable.tumblr.notifyResult(65537, ShareResult.fromCode(this.authRunnable.tumblr.getActivity(), -1010), null);
			if (TextUtils.isEmpty(this.loginUrl)) {
				this.authRunnable.tumblr.loginListener = null;
				this.authRunnable.tumblr.notifyResult(65537, new ShareResult(-1006, this.authRunnable.tumblr.getActivity().getString(ResourceStrings.login_fail)));
				return;
			}
			Intent intent = new Intent(this.authRunnable.tumblr.getActivity(), OAuthWebActivity.class);
			intent.putExtra("login_url", this.loginUrl);
			this.authRunnable.tumblr.getActivity().startActivity(intent);
		}
	}
}
