/*
 * Tumblr platform built on the twitter4j OAuth client. authorize builds the OAuth configuration
 * from the app key, secret and Tumblr endpoints, then starts AuthRunnable, which fetches a request
 * token and opens the web login page. handleOAuthVerifier later exchanges that token and the
 * verifier from the callback URI for an access token kept in TokenStore. The package-visible
 * fields are shared with the two runnables: requestToken is written on the background thread and
 * read in handleOAuthVerifier, so the verifier step only works after authorize has run on the same
 * instance.
 */
package com.renvozo.libmtsns.Tumblr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.Tumblr.storage.TokenStore;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.platform.ShareParams;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.framwork.util.Logger;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.OAuthAuthorization;
import twitter4j.auth.OAuthSupport;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class PlatformTumblr extends BasePlatform {
	/**
	 * Held from authorize until the verifier or cancel step; each failure path and onLoginCancel
	 * set it to null, so onSuccess fires only after a successful exchange.
	 */
	ShareCallback loginListener = null;
	public Configuration oauthConfig;
	public OAuthSupport oauthService;
	public RequestToken requestToken;

	public PlatformTumblr(Activity activity) {
		super(activity);
	}

	@Override
	public void logout() {
		if (isContextValid()) {
			TokenStore.clearToken(getActivity());
			notifyResult(65538, new ShareResult(0, getActivity().getString(ResourceStrings.logout_success)));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void authorize(ShareCallback loginListener) {
		if (isContextValid()) {
			PlatformTumblrConfig shareConfig = (PlatformTumblrConfig) getPlatformConfig();
			// A null config makes authorize a silent no-op: nothing is reported and the listener
			// is not stored.
			if (shareConfig != null) {
				notifyResult(65537, ShareResult.fromCode(getActivity(), -1009), null);
				this.loginListener = loginListener;
				ConfigurationBuilder tumblrOAuthBuilder = new ConfigurationBuilder();
				tumblrOAuthBuilder.setOAuthConsumerKey(shareConfig.getAppKey());
				tumblrOAuthBuilder.setOAuthConsumerSecret(shareConfig.getAppSecret());
				tumblrOAuthBuilder.setOAuthRequestTokenURL(PlatformTumblrConfig.REQUEST_URL);
				tumblrOAuthBuilder.setOAuthAuthorizationURL(PlatformTumblrConfig.AUTHORIZE_URL);
				tumblrOAuthBuilder.setOAuthAccessTokenURL(PlatformTumblrConfig.ACCESS_TOKEN_URL);
				oauthConfig = tumblrOAuthBuilder.build();
				// What AuthorizationFactory builds for a key and secret, also when no secret is set, so
				// the requests still end in TwitterException.
				oauthService = new OAuthAuthorization(oauthConfig);
				// The request-token call goes over the network, so it runs on a new thread rather
				// than the caller's.
				new Thread(new AuthRunnable(this)).start();
			}
		}
	}

	@Override
	public void doAction(ShareParams shareParams) {
		if (isContextValid()) {
		}
	}

	public boolean handleOAuthVerifier(Uri uri) {
		boolean result = false;
		// The verifier is null if the URI lacks the parameter; it is passed to the exchange as is.
		String oauthVerifier = uri.getQueryParameter(PlatformTumblrConfig.URL_TUMBLR_OAUTH_VERIFIER);
		// The finally block always reports a result. On success the listener is kept and told
		// onSuccess; a null token or an exception from the exchange clears it and reports
		// login_fail.
		try {
			AccessToken accessToken = oauthService.getOAuthAccessToken(requestToken, oauthVerifier);
			if (accessToken != null) {
				TokenStore.saveToken(getActivity(), accessToken);
				Logger.debug("accessToken useName:" + accessToken.getScreenName());
				result = true;
			}
		} catch (TwitterException e) {
			e.printStackTrace();
		} finally {
			if (result) {
				notifyResult(65537, new ShareResult(0, getActivity().getString(ResourceStrings.login_success)));
				if (loginListener != null) {
					loginListener.onSuccess();
				}
			} else {
				loginListener = null;
				notifyResult(65537, new ShareResult(-1006, getActivity().getString(ResourceStrings.login_fail)));
			}
		}
		return result;
	}

	@Override
	public boolean isAuthorized() {
		// Only checks for a stored token; Tumblr is not contacted.
		return TokenStore.hasToken(getActivity());
	}

	public void onLoginCancel() {
		loginListener = null;
		notifyResult(65537, new ShareResult(-1008, getActivity().getString(ResourceStrings.login_cancel)));
	}
}
