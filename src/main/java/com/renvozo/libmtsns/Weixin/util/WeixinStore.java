/*
 * Static helpers over one private preferences file, obtained through SharedPreferencesUtil, that
 * holds the WeChat auth code, token, openid and raw user info JSON. Every write commits
 * synchronously and returns whether it succeeded. User info is stored unparsed with a timestamp
 * and parsed each time it is read, so a bad stored reply shows up only as null from getUserInfo.
 */
package com.renvozo.libmtsns.Weixin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.libmtsns.Weixin.bean.WeixinUserInfo;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.framwork.util.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * 使用SharedPreferences保存微信授权码、access token、openid和用户信息
 */
public class WeixinStore {
	private static final String PREFERENCES_FILE_NAME = "com_weixin_sdk_android";
	private static final String ACCESS_TOKEN = "ACCESS_TOKEN";
	private static final String OPENID = "OPENID";
	private static final String AUTH_CODE = "AUTH_CODE";
	private static final String USERINFO = "USERINFO";
	private static final String USERINFO_UPDATE_TIME = "USERINFO_UPDATE_TIME";

	private static SharedPreferences getPreferences(Context context) {
		return SharedPreferencesUtil.getSharedPreferences(context, PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getAccessToken(Context context) {
		return getPreferences(context).getString(ACCESS_TOKEN, null);
	}

	public static String getOpenId(Context context) {
		return getPreferences(context).getString(OPENID, null);
	}

	public static boolean saveAccessToken(Context context, String accessToken) {
		return getPreferences(context).edit().putString(ACCESS_TOKEN, accessToken).commit();
	}

	public static boolean saveOpenId(Context context, String openId) {
		return getPreferences(context).edit().putString(OPENID, openId).commit();
	}

	public static boolean saveAuthCode(Context context, String authCode) {
		return getPreferences(context).edit().putString(AUTH_CODE, authCode).commit();
	}

	public static WeixinUserInfo getUserInfo(Context context) {
		// Parses on every call; if nothing was saved, or the saved reply lacks openid or nickname,
		// the result is null.
		return parseUserInfo(getPreferences(context).getString(USERINFO, null));
	}

	/**
	 * Null for empty input, bad JSON or a reply without openid or nickname.
	 */
	public static WeixinUserInfo parseUserInfo(String rawJson) {
		if (TextUtils.isEmpty(rawJson))
			return null;
		try {
			JSONObject json = new JSONObject(rawJson);
			WeixinUserInfo userInfo = new WeixinUserInfo();
			// getString throws when a key is missing, and the catch below turns that into a logged
			// error and null.
			userInfo.openId = json.getString("openid");
			userInfo.nickname = json.getString("nickname");
			// sex and headimgurl are optional: a missing sex gives 0 and a missing headimgurl
			// gives an empty string.
			userInfo.sex = json.optInt("sex");
			userInfo.headImgUrl = json.optString("headimgurl");
			userInfo.rawJson = rawJson;
			return userInfo;
		} catch (Exception e) {
			Logger.error(e.toString());
		}
		return null;
	}

	public static boolean saveUserInfo(Context context, String rawJson) {
		// The text and its timestamp go in one commit, so the timestamp needUpdateUserInfo reads
		// matches the stored reply.
		return getPreferences(context).edit().putString(USERINFO, rawJson)
				.putLong(USERINFO_UPDATE_TIME, System.currentTimeMillis()).commit();
	}

	/**
	 * True when the stored user info is older than intervalSeconds, was never saved, or the clock
	 * has gone back since it was saved.
	 */
	public static boolean needUpdateUserInfo(Context context, long intervalSeconds) {
		long lastUpdateTime = getPreferences(context).getLong(USERINFO_UPDATE_TIME, 0);
		long elapsed = System.currentTimeMillis() - lastUpdateTime;
		// Example: intervalSeconds 600 with info saved 5 minutes ago gives elapsed 300000, which
		// is not above 600000, so the result is false; exactly 600000 is also false.
		return elapsed < 0 || elapsed > intervalSeconds * 1000;
	}
}
