/*
 * Twitter platform on twitter4j covering login, logout, image posts and cached user info.
 * authorize reports progress, keeps the callback and starts AuthUrlFetchRunnable, which calls
 * requestAuthUrl. After the browser step, completeLogin trades the verifier for an access token,
 * saves the token and the user profile through SessionStore, and reports the result. doAction
 * routes ImageShareRequest to shareImage and UserInfoRequest to handleUserInfo. getTwitterApi
 * lazily builds one shared client, and requestAuthUrl drops it so that a fresh one gets built.
 */
package com.renvozo.libmtsns.Twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.OAuthAuthorization;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.Twitter.model.UserInfo;
import com.renvozo.libmtsns.Twitter.storage.SessionStore;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.platform.ShareParams;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.framwork.util.Logger;

import java.io.File;

public class PlatformTwitter extends BasePlatform {
	/**
	 * Holds the most recently started background post thread; it is replaced on each async post
	 * and never joined.
	 */
	private Thread workerThread = null;
	/**
	 * Package-visible so AuthUrlOpenRunnable can clear it. authorize sets it, and completeLogin
	 * calls it on success.
	 */
	ShareCallback loginListener = null;
	private Twitter twitterApi;
	/**
	 * volatile because updateStatus runs on worker threads. It records the latest post so that
	 * only that post reports a result.
	 */
	private volatile StatusUpdate pendingUpdate;

	public PlatformTwitter(Activity activity) {
		super(activity);
	}
	
	private void shareImage(ImageShareRequest request) {
		// Needs a non-empty image path that exists on disk; -1001 is reported before posting
		// starts.
		if(request != null && !TextUtils.isEmpty(request.imagePath) && new File(request.imagePath).exists()) {
			notifyResult(request.getAction(), new ShareResult(-1001, ""), request.listener);
			StatusUpdate update = new StatusUpdate(request.content);
			update.setMedia(new File(request.imagePath));
			// runSync posts on the caller's thread; otherwise UpdateStatusRunnable runs
			// updateStatus on a new thread.
			if(request.runSync)
				updateStatus(update, request);
			else {
				this.workerThread = new Thread(new UpdateStatusRunnable(this, update, request));
	        	this.workerThread.start();
			}
		} else
			notifyResult(request.getAction(), ShareResult.fromCode(getActivity(), -1004), request.listener);
	}
	
	private void handleUserInfo(UserInfoRequest request) {
		if(request == null)
			notifyResult(request.getAction(), ShareResult.fromCode(getActivity(), -1004), request.listener);
		else {
			PlatformTwitterConfig config = (PlatformTwitterConfig) this.getPlatformConfig();
			// If the cached profile is older than the configured interval, the whole session is
			// cleared and -1002 reported. Otherwise the stored UserInfo is passed to the listener
			// with code 0.
			if(SessionStore.isUserInfoExpired(getActivity(), config.getUserInterval())) {
				SessionStore.clearSession(getActivity());
				notifyResult(request.getAction(), ShareResult.fromCode(getActivity(), -1002), request.listener);
	        } else {
	        	UserInfo info = SessionStore.loadUserInfo(getActivity());
	        	notifyResult(request.getAction(), ShareResult.fromCode(getActivity(), 0), request.listener, info);
	        }
		}
    }
	
	/**
	 * Copies the user's id, names, profile image URL and description into UserInfo, stores the
	 * name on its own, then saves the profile as JSON. Returns the result of
	 * SessionStore.saveUserInfo, or false for a null user or an invalid context.
	 */
	private boolean saveUser(User user) {
		boolean ret = false;
    	if(user != null && isContextValid()) {
    		UserInfo userInfo = new UserInfo();
        	userInfo.userId = user.getId();
        	userInfo.name = user.getName();
        	userInfo.screenName = user.getScreenName();
        	userInfo.profileImageUrl = user.getProfileImageURL();
        	userInfo.description = user.getDescription();
        	SessionStore.saveUserName(this.getActivity(), user.getName());
        	try {
        		String userJsonStr = new Gson().toJson(userInfo);
				Logger.log("userJsonStr:" + userJsonStr);
				ret = SessionStore.saveUserInfo(getActivity(), userJsonStr);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
    	}
    	return ret;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	
	/**
	 * Posts one status and maps the outcome to a single result. Posts can overlap on worker
	 * threads, so each one sets pendingUpdate before calling Twitter, and afterwards only the post
	 * still held there reports. For example, post A starts, then post B sets pendingUpdate to B;
	 * when A returns, pendingUpdate is not A, so A returns silently and only B reports.
	 */
	public void updateStatus(StatusUpdate update, ImageShareRequest request) {
		int errorCode = -1;
		boolean authError = false, succeed = false;
		try {
			pendingUpdate = update;
			getTwitterApi().updateStatus(update);
			succeed = true;
		} catch (TwitterException te) {
			errorCode = te.getErrorCode();
			Logger.debug("code" + te.getErrorCode() + " msg  e.getMessage()" + te.getMessage() + "  error message = " + te.getErrorMessage());
			// These messages, and an IllegalStateException, are treated as missing or bad
			// credentials: the session is cleared and -1002 is reported.
			if("No authentication challenges found".equals(te.getMessage()))
				authError = true;
			else if("Received authentication challenge is null".equals(te.getMessage()))
				authError = true;
			else if("Invalid or expired token".equals(te.getErrorMessage()))
				authError = true; 
		} catch (IllegalStateException e) {
			Logger.debug("share twitter: succeed false e " + e.getMessage());
			authError = true;
		}
		
		if(pendingUpdate != update) {
			Logger.log("Last update status != update so not callback:" + succeed);
			return;
		}
		pendingUpdate = null;
		Logger.log("UpdateStatus callback succeed" + succeed);
		// Outcomes are checked in this order: success, auth error, error code 187 with the
		// repeat-message tip, then -1006 for anything else. Nothing is reported if the context is
		// no longer valid.
		if(this.isContextValid())
			if (succeed) 
				notifyResult(request.getAction(), new ShareResult(0, getActivity().getString(ResourceStrings.share_success)), request.listener);
			else if (authError) {
				SessionStore.clearSession(getActivity());
				notifyResult(request.getAction(), ShareResult.fromCode(getActivity(), -1002), request.listener);
			} else if (errorCode == 187)
				notifyResult(request.getAction(), new ShareResult(errorCode, getActivity().getString(ResourceStrings.sns_repeat_same_msg_tips)), request.listener);
			else 
				notifyResult(request.getAction(), ShareResult.fromCode(getActivity(), -1006), request.listener);
	}
	
	@Override
	protected void authorize(ShareCallback callback) {
		// Reports -1009 for action 65537 first, then fetches the auth URL on a new thread because
		// it is a network call.
		if(this.isContextValid()) {
			notifyResult(65537, ShareResult.fromCode(getActivity(), -1009), null);
			this.loginListener = callback;
			new Thread(new AuthUrlFetchRunnable(this)).start();
		}
	}
	
	@Override
	public void doAction(ShareParams params) {
		// Params of any other type, and any call with an invalid context, are ignored without a
		// result.
		if(this.isContextValid())
			if(params instanceof ImageShareRequest)
				shareImage((ImageShareRequest) params);
			else if(params instanceof UserInfoRequest)
				handleUserInfo((UserInfoRequest) params);
	}
	
	@Override
	public void logout() {
		// Clears the stored session and reports code 0 for action 65538.
		if(this.isContextValid()) {
			SessionStore.clearSession(this.getActivity());
			notifyResult(65538, new ShareResult(0, this.getActivity().getString(ResourceStrings.logout_success)));
		}
	}

	/**
	 * Reads the verifier from the callback Uri and exchanges it for an access token using the
	 * client that fetched the request token. It then saves the token, fetches the user's profile
	 * and saves that too. Returns true only when saveUser succeeds.
	 */
	public boolean completeLogin(Uri uri) {
		String verifier = uri.getQueryParameter(PlatformTwitterConfig.URL_TWITTER_OAUTH_VERIFIER);
		boolean ret = false;
	    try {
	        AccessToken accessToken = getTwitterApi().getOAuthAccessToken(verifier);
	        if (accessToken != null) {
	        	SessionStore.saveToken(getActivity(), accessToken);
	        	User user = getTwitterApi().showUser(accessToken.getUserId());
	            ret = saveUser(user);
	        }
	    } catch (TwitterException te) {
	        te.printStackTrace();
	    } catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Every failure path, whether an exception, a null token or a failed profile save,
			// leaves ret false. The finally block then clears the listener and reports -1006 once.
			if (!ret) {
		    	this.loginListener = null;
		    	notifyResult(65537, new ShareResult(-1006, getActivity().getString(ResourceStrings.login_fail)));
			}
		}
	    // On success, code 0 is reported first and the listener's onSuccess runs after.
	    if (ret) {
	    	notifyResult(65537, new ShareResult(0, getActivity().getString(ResourceStrings.login_success)));
	    	if (this.loginListener != null)
	    		this.loginListener.onSuccess();
	    }
	    return ret;
	}
	
	public Twitter getTwitterApi() {
		if(this.twitterApi == null) {
			PlatformTwitterConfig config = (PlatformTwitterConfig) this.getPlatformConfig();
			ConfigurationBuilder consumer = new ConfigurationBuilder();
			consumer.setOAuthConsumerKey(config.getAppKey());
			consumer.setOAuthConsumerSecret(config.getAppSecret());
			
			Configuration config1 = consumer.build();
			// OAuth is built as the factory builds it for a key and secret, also when no secret is set,
			// so requests still end in TwitterException.
			this.twitterApi = new TwitterFactory(config1).getInstance(new OAuthAuthorization(config1));

			// A saved token is attached only when SessionStore reports a login; otherwise the
			// client stays bare for the request-token step.
			if(SessionStore.isLoggedIn(getActivity())) {
				AccessToken accessToken = SessionStore.loadToken(getActivity());
	        	this.twitterApi.setOAuthAccessToken(accessToken);
			}
		}
		return this.twitterApi;
	}

	public String requestAuthUrl() {
		// Dropping the cached client makes getTwitterApi build a new one after the session is
		// cleared, so no old token is attached. Returns null if TwitterException is thrown.
		this.twitterApi = null;
		//先将之前的会话清除
    	if(SessionStore.isLoggedIn(getActivity())) 
    		SessionStore.clearSession(getActivity());
    	
		String result = null;
		try {
			PlatformTwitterConfig config = (PlatformTwitterConfig) this.getPlatformConfig();
			// twitter4j keeps the request token inside this client, and completeLogin uses it
			// through getOAuthAccessToken. The same cached client must therefore survive between
			// the two calls.
			result = getTwitterApi().getOAuthRequestToken(config.getRediretUrl()).getAuthorizationURL();
		} catch (TwitterException te) {
			te.printStackTrace();
		}
		return result;
	}
	
	@Override
	public boolean isAuthorized() {
		// Login state comes from SessionStore, not from the client.
		return SessionStore.isLoggedIn(getActivity()); 
	}
}
