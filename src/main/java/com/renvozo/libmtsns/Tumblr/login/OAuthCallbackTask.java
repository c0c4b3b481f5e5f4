/*
 * Finishes a Tumblr login from the web screen. In doInBackground it parses the callback URL into a
 * Uri and passes it to the Tumblr platform's handleOAuthVerifier, then closes the activity that
 * started it.
 */
package com.renvozo.libmtsns.Tumblr.login;

import android.content.Context;
import android.net.Uri;

import com.renvozo.libmtsns.Tumblr.PlatformTumblr;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.dialog.BackgroundTaskDialog;

class OAuthCallbackTask extends BackgroundTaskDialog {
	final OAuthWebActivity activity;
	private final String callbackUrl;
	
	OAuthCallbackTask(OAuthWebActivity activity, Context context, boolean cancelable, String callbackUrl) {
		super(context, cancelable);
		this.activity = activity;
		this.callbackUrl = callbackUrl;
	}

	@Override
	public void doInBackground() {
		PlatformTumblr tumblr = (PlatformTumblr) PlatformManager.getPlatform(this.activity, PlatformTumblr.class, false);
		tumblr.handleOAuthVerifier(Uri.parse(callbackUrl));
		// finish runs only after handleOAuthVerifier returns, so the web screen stays open until
		// the verifier has been handled.
		this.activity.finish();
	}

}
