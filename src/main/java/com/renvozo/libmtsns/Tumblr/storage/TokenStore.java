/*
 * Stores one OAuth access token (token, secret, user id) in the "com_tumblr_sdk_android"
 * preferences through SharedPreferencesUtil. saveToken writes the three keys and loadToken
 * rebuilds an AccessToken from them. hasToken checks that token and secret are non-empty, and
 * clearToken wipes the whole preference file. A null context makes each method do nothing and
 * return null or false where a value is expected.
 */
package com.renvozo.libmtsns.Tumblr.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.util.SharedPreferencesUtil;

import twitter4j.auth.AccessToken;

public class TokenStore {
	
	public static void clearToken(Context context) {
		if (context != null) {
			SharedPreferences.Editor editor = SharedPreferencesUtil.getSharedPreferences(context, "com_tumblr_sdk_android", Context.MODE_APPEND).edit();
			editor.clear();
			editor.commit();
		}
	}
	
	public static void saveToken(Context context, AccessToken token) {
		// A null token is ignored, so any token saved earlier stays in place.
		if (context != null && token != null) {
			SharedPreferences.Editor editor = SharedPreferencesUtil.getSharedPreferences(context, "com_tumblr_sdk_android", Context.MODE_APPEND).edit();
			editor.putString("token", token.getToken());
			editor.putString("tokenSecret", token.getTokenSecret());
			editor.putLong("uid", token.getUserId());
			editor.commit();
		}
	}
	
	public static AccessToken loadToken(Context context) {
		AccessToken token = null;
		if (context != null) {
			// Missing keys read as empty strings and user id 0, so a token object is built even
			// when nothing was saved; hasToken is what tells the two cases apart.
			SharedPreferences pref = SharedPreferencesUtil.getSharedPreferences(context, "com_tumblr_sdk_android", Context.MODE_APPEND);
			token = new AccessToken(pref.getString("token", ""),
					pref.getString("tokenSecret", ""),
					pref.getLong("uid", 0L));
		}
		
		return token;
	}
	
	public static boolean hasToken(Context context) {
		boolean hasToken = false;
		if (context != null) {
			AccessToken token = loadToken(context);
			// Both token and secret must be non-empty; the user id is not checked.
			if(!TextUtils.isEmpty(token.getToken()) && !TextUtils.isEmpty(token.getTokenSecret()))
				hasToken = true;
		}
		return hasToken;
	}
	
}
