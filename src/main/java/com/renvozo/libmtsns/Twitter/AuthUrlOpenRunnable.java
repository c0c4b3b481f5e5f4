/*
 * Runs on the UI thread. It first reports code -1010 for action 65537, then opens OAuthActivity
 * with the fetched URL as the "oauth_url" extra. A null or empty URL, which requestAuthUrl returns
 * when fetching fails, instead clears the login listener and reports -1006 with the login-failed
 * string.
 */
package com.renvozo.libmtsns.Twitter;

import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.Twitter.login.OAuthActivity;
import com.renvozo.libmtsns.framwork.result.ShareResult;

class AuthUrlOpenRunnable implements Runnable {
	final AuthUrlFetchRunnable fetchTask;
	private final String authUrl;
	
	AuthUrlOpenRunnable(AuthUrlFetchRunnable fetchTask, String authUrl) {
		this.fetchTask = fetchTask;
		this.authUrl = authUrl;
	}

	@Override
	public void run() {
		fetchTask.platform.notifyResult(65537, ShareResult.fromCode(fetchTask.platform.getActivity(), -1010), null);
		if(!TextUtils.isEmpty(authUrl)) {
			Intent intent = new Intent(fetchTask.platform.getActivity(), OAuthActivity.class);
        	intent.putExtra("oauth_url", authUrl);
        	fetchTask.platform.getActivity().startActivity(intent);
		} else {
			fetchTask.platform.loginListener = null;
			fetchTask.platform.notifyResult(65537, new ShareResult(-1006, fetchTask.platform.getActivity().getString(ResourceStrings.login_fail)));
		}
	}

}
