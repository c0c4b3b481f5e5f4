/*
 * Persists Tencent login state and cached profile data in one SharedPreferences file, and parses
 * the cached JSON back into bean objects. saveAccessToken writes the token, open id and expiry,
 * and ensureSession reads them back into a Tencent session that has lost its token. Each cached
 * JSON string (QQ user info, weibo user info, album list) is saved with a write timestamp, so a
 * caller pairs a save with an is...Expired check and a load that parses the raw string. Every
 * method opens the same file, so clearSession wipes all of these together.
 */
package com.renvozo.libmtsns.Tencent.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.renvozo.libmtsns.Tencent.bean.TencentAccountInfo;
import com.renvozo.libmtsns.Tencent.bean.TencentAlbumInfo;
import com.renvozo.libmtsns.Tencent.bean.TencentUserInfo;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.framwork.util.SharedPreferencesUtil;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 使用SharedPreferences保存与Session相关的信息
 */

public class SessionStore {
	/**
	 * 保存"用户"登录后的信息
	 */
	private static final String SESSION_SHAREPREFERENCES_FILE_NAME = "com_tencent_sdk_android";

	/**
	 * These key names address values already saved on the device; renaming one leaves the old
	 * value behind under the old key.
	 */
	private static final String TOKEN = "TOKEN";
	private static final String OPENID = "OPENID";
	private static final String EXPIRESTIME = "EXPIRESTIME";
	private static final String USERINFO = "USERINFO";
	private static final String USERINFO_UPDATE_TIME = "USERINFO_UPDATE_TIME";
	private static final String IS_QQ_VIP = "IS_QQ_VIP";
	private static final String QQ_VIP_LEVEL = "QQ_VIP_LEVEL";
	private static final String ITEM_IS_QQ_YEAR_VIP = "ITEM_IS_QQ_YEAR_VIP";
	private static final String ALBUMINFO = "ALBUMINFO";
	private static final String ALBUMINFO_UPDATE_TIME = "ALBUMINFO_UPDATE_TIME";
	private static final String WB_USERINFO = "WB_USERINFO";
	private static final String WB_USERINFO_UPDATE_TIME = "WB_USERINFO_UPDATE_TIME";

	/**
	 * 是否保存成功
	 * 
	 * @param ctx
	 *            Context
	 * @param token
	 *            access token，授权口令
	 * @param expires_in
	 *            过期时间
	 * @return 返回是否保存成功，true表示成功，false表示失败
	 */
	public static boolean saveAccessToken(Context ctx, String token, long expires_in, String openId,boolean isNeedClearToken) {
		// For the token, only whether it is empty is logged, as a mask; open id and expiry are
		// logged in full.
		Logger.info("TOKEN"+(TextUtils.isEmpty(token) ? "" : "******"));
		Logger.info("EXPIRESTIME"+expires_in);
		Logger.info("OPENID"+openId);
		// Clearing wipes the whole file, not just the token, so cached user, weibo, album, VIP and
		// user name entries go too, and their timestamps then read 0, which the expiry checks
		// treat as expired.
		if (isNeedClearToken) {
			clearSession(ctx);
		}
		SharedPreferences pref = SharedPreferencesUtil.getSharedPreferences(ctx,
				SESSION_SHAREPREFERENCES_FILE_NAME, Context.MODE_APPEND);
		Editor editor = pref.edit();
		Logger.debug("keepAccessToken: pref:" + (TextUtils.isEmpty(token) ? "" : "******"));
		editor.putString(TOKEN, token);
		editor.putString(OPENID, openId);
		editor.putLong(EXPIRESTIME, expires_in);

		// commit blocks until the three values are written together, and its result is what the
		// caller receives as success.
		return editor.commit();
	}

	/**
	 * The three VIP values go into one commit, so they are written together or not at all.
	 */
	public static boolean saveVipInfo(Context ctx, boolean isQQVipUser,
			int qqVipLevel, boolean isQQYearVip) {
		SharedPreferences pref = SharedPreferencesUtil.getSharedPreferences(ctx,
				SESSION_SHAREPREFERENCES_FILE_NAME, Context.MODE_APPEND);
		Editor editor = pref.edit();
		editor.putBoolean(IS_QQ_VIP, isQQVipUser);
		editor.putInt(QQ_VIP_LEVEL, qqVipLevel);
		editor.putBoolean(ITEM_IS_QQ_YEAR_VIP, isQQYearVip);
		return editor.commit();
	}

	/**
	 * Clear all saved data from SharedPreference
	 * 
	 * @param ctx
	 */
	public static void clearSession(Context ctx) {
		SharedPreferences sharedPreferences = SharedPreferencesUtil.getSharedPreferences(ctx,
				SESSION_SHAREPREFERENCES_FILE_NAME, Context.MODE_APPEND);
		Editor editor = sharedPreferences.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * 确保sessionInValid在session过期后 置false，否则用来判断session是否已经过期
	 * 
	 * @param session Session
	 * @return boolean 是否session可用
	 */
	public static boolean ensureSession(Context context, Tencent session) {
		// If the SDK object already holds a valid session, the stored values are not consulted;
		// otherwise the saved token, expiry string and open id are copied into it, and the SDK's
		// own validity check decides the result.
		if (!session.isSessionValid()) {
			session.setAccessToken(readToken(context), readExpiresTime(context));
			session.setOpenId(readOpenId(context));
			Logger.info("tencent.isSessionValid():" + session.isSessionValid());
			return session.isSessionValid();
		} else {
			return true;
		}
	}

	/**
	 * 保存登录用户的用户名
	 * 
	 * @param ctx
	 *            Context
	 * @param userName
	 *            the username of the user who has just logined
	 */
	public static void saveUserName(Context ctx, String userName) {
		SharedPreferences pref = SharedPreferencesUtil.getSharedPreferences(ctx,
				SESSION_SHAREPREFERENCES_FILE_NAME, Context.MODE_APPEND);
		Editor editor = pref.edit();
		editor.putString("userName", userName);
		editor.commit();
	}

	/**
	 * Returns null when nothing was cached or the cached JSON fails to parse, since parseUserInfo
	 * handles both.
	 */
	public static TencentUserInfo loadUserInfo(Context context){
		SharedPreferences pref = SharedPreferencesUtil.getSharedPreferences(context,
				SESSION_SHAREPREFERENCES_FILE_NAME, Context.MODE_APPEND);
		String rawJson = pref.getString(USERINFO, null);
		return parseUserInfo(rawJson);
	}
	
	public static TencentUserInfo parseUserInfo(String rawJson) {
		// Empty or null input skips the try and falls through to return null. Every field uses a
		// get call that throws when its key is missing or has the wrong type, so one absent field
		// makes the whole result null rather than a partly filled object.
		if(!TextUtils.isEmpty(rawJson))
		try{
			TencentUserInfo userInfo = new TencentUserInfo();
			JSONObject jsonObj = new JSONObject(rawJson);
			
			userInfo.nickname = jsonObj.getString("nickname");
			userInfo.gender = jsonObj.getString("gender");
			userInfo.figureUrl = jsonObj.getString("figureurl");
			userInfo.figureUrl1 = jsonObj.getString("figureurl_1");
			userInfo.figureUrl2 = jsonObj.getString("figureurl_2");
			userInfo.figureUrlQq1 = jsonObj.getString("figureurl_qq_1");
			userInfo.figureUrlQq2 = jsonObj.getString("figureurl_qq_2");
			// The VIP flags arrive as integers: only 1 becomes true, and any other value, such as
			// 0 or 2, becomes false.
			userInfo.isYellowVip = jsonObj.getInt("is_yellow_vip") == 1;
			userInfo.yellowVipLevel = jsonObj.getInt("yellow_vip_level");
			userInfo.isYellowYearVip = jsonObj.getInt("is_yellow_year_vip") == 1;
			userInfo.rawJson = rawJson;
			return userInfo;
		}catch(Exception e) {
			Logger.error(e.toString());
		}
		
		return null;
	}


	/**
	 * expireMinSeconds is in seconds and is compared against elapsed milliseconds. Example: saved
	 * at 1,000,000 ms, now 1,400,000 ms, limit 300 s gives 400,000 > 300,000, so expired. With no
	 * saved time the stamp reads 0, so the elapsed time is the whole current clock value and the
	 * data counts as expired for any ordinary limit.
	 */
	public static boolean isUserInfoExpired(Context context, long expireMinSeconds) {
		SharedPreferences pref = SharedPreferencesUtil.getSharedPreferences(context, SESSION_SHAREPREFERENCES_FILE_NAME, Context.MODE_APPEND);
		long lastUpdateTime = pref.getLong(USERINFO_UPDATE_TIME, 0);
		long now = System.currentTimeMillis();
		// A saved time in the future means the clock was set back; the stamp is reset to now and
		// the data is reported expired.
		if(now - lastUpdateTime < 0) {
			//the system time has been changed
			pref.edit().putLong(USERINFO_UPDATE_TIME, System.currentTimeMillis()).commit();;
			return true;
		}
		return now - lastUpdateTime > expireMinSeconds * 1000;
	}

	public static boolean saveUserInfo(Context context,
			String rawJson) {
		SharedPreferences pref = SharedPreferencesUtil.getSharedPreferences(context,
				SESSION_SHAREPREFERENCES_FILE_NAME, Context.MODE_APPEND);
		Editor editor = pref.edit();
		editor.putString(USERINFO, rawJson);
		// The timestamp goes in the same commit as the data, so isUserInfoExpired measures age
		// from this save.
		editor.putLong(USERINFO_UPDATE_TIME, System.currentTimeMillis());
		return editor.commit();
	}
	
	public static TencentAccountInfo loadWbUserInfo(Context context){
		SharedPreferences pref = SharedPreferencesUtil.getSharedPreferences(context,
				SESSION_SHAREPREFERENCES_FILE_NAME, Context.MODE_APPEND);
		String rawJson = pref.getString(WB_USERINFO, null);
		return parseWbUserInfo(rawJson);
	}
	
	/**
	 * Unlike parseUserInfo, the fields sit under a nested "data" object; a missing "data" or any
	 * missing field makes the result null. sex and isvip are kept as raw integers, not booleans.
	 */
	public static TencentAccountInfo parseWbUserInfo(String rawJson) {
		if(!TextUtils.isEmpty(rawJson))
		try{
			TencentAccountInfo userInfo = new TencentAccountInfo();
			JSONObject jsonRes = new JSONObject(rawJson);
			JSONObject jsonObj = jsonRes.getJSONObject("data");
			userInfo.birthDay =  jsonObj.getInt("birth_day");
			userInfo.birthMonth = jsonObj.getInt("birth_month");
			userInfo.birthYear = jsonObj.getInt("birth_year");
			userInfo.head = jsonObj.getString("head");
			userInfo.introduction = jsonObj.getString("introduction");
			userInfo.isVip = jsonObj.getInt("isvip");
			userInfo.location = jsonObj.getString("location");
			userInfo.name =  jsonObj.getString("name");
			userInfo.nick = jsonObj.getString("nick");
			userInfo.sex = jsonObj.getInt("sex");
			userInfo.rawJson = rawJson;
			return userInfo;
		}catch(Exception e) {
			Logger.error(e.toString());
		}
		
		return null;
	}
	
	/**
	 * Same clock-reset handling and seconds-to-milliseconds comparison as isUserInfoExpired,
	 * applied to the weibo user info stamp.
	 */
	public static boolean isWbUserInfoExpired(Context context, long expireMinSeconds) {
		SharedPreferences pref = SharedPreferencesUtil.getSharedPreferences(context, SESSION_SHAREPREFERENCES_FILE_NAME, Context.MODE_APPEND);
		long lastUpdateTime = pref.getLong(WB_USERINFO_UPDATE_TIME, 0);
		long now = System.currentTimeMillis();
		if(now - lastUpdateTime < 0) {
			//the system time has been changed
			pref.edit().putLong(WB_USERINFO_UPDATE_TIME, System.currentTimeMillis()).commit();;
			return true;
		}
		return now - lastUpdateTime > expireMinSeconds * 1000;
	}

	public static boolean saveWbUserInfo(Context context,
			String rawJson) {
		SharedPreferences pref = SharedPreferencesUtil.getSharedPreferences(context,
				SESSION_SHAREPREFERENCES_FILE_NAME, Context.MODE_APPEND);
		Editor editor = pref.edit();
		editor.putString(WB_USERINFO, rawJson);
		editor.putLong(WB_USERINFO_UPDATE_TIME, System.currentTimeMillis());
		return editor.commit();
	}
	
	/*
	 * 得到保存的token
	 */
	public static String readToken(Context ctx) {
		SharedPreferences pref = SharedPreferencesUtil.getSharedPreferences(ctx,
				SESSION_SHAREPREFERENCES_FILE_NAME, Context.MODE_APPEND);
		// The token is read once for the masked log and again for the return; an absent token
		// yields an empty string, not null.
		Logger.debug("readToken: pref:" + (TextUtils.isEmpty(pref.getString(TOKEN, "")) ? "" : "******"));
		return pref.getString(TOKEN, "");
	}
	/*
	 * 得到保存的ExpiresTime
	 */
	public static String readExpiresTime(Context context) {
		SharedPreferences pref = SharedPreferencesUtil.getSharedPreferences(context,
				SESSION_SHAREPREFERENCES_FILE_NAME, Context.MODE_APPEND);
		// Stored as a long by saveAccessToken but returned as its decimal string, the form
		// ensureSession passes to setAccessToken; an absent value gives "0".
		long ret = pref.getLong(EXPIRESTIME, 0);
		return new StringBuilder(String.valueOf(ret)).toString();
	}

	/*
	 * 得到保存的OpenId
	 */
	public static String readOpenId(Context context){
		SharedPreferences pref = SharedPreferencesUtil.getSharedPreferences(context,
				SESSION_SHAREPREFERENCES_FILE_NAME, Context.MODE_APPEND);
		return pref.getString(OPENID, "");
	}

	
	/*
	 * 解析用户相册列表，从json数据中
	 */
	public static List<TencentAlbumInfo> parseAlbumList(String rawJson) {
		// Three outcomes: null for empty input or any parse failure, an empty list when albumnum
		// is missing or not positive, otherwise one entry per element of the album array.
		List<TencentAlbumInfo> ret = null;
		try {
			if(!TextUtils.isEmpty(rawJson))
			{
				List<TencentAlbumInfo> albums = new ArrayList<TencentAlbumInfo>();
				JSONObject jsonObj = new JSONObject(rawJson);
				// optInt yields 0 when albumnum is absent or not numeric, which skips the array
				// entirely.
				int albumNum = jsonObj.optInt("albumnum");
				// 获取整个album[]列表
				if (albumNum > 0) {

					JSONObject jsonObject = new JSONObject(rawJson);
					JSONArray jsonAlbumArr = jsonObject.getJSONArray("album");
					int len = jsonAlbumArr.length();
					// The loop follows the array's own length, not albumnum; any album missing one
					// of the keys read below throws and discards the whole list, returning null.
					for (int i = 0; i < len; i++) {
						JSONObject item = jsonAlbumArr.getJSONObject(i);
						TencentAlbumInfo info = new TencentAlbumInfo();
						info.albumId = item.getString("albumid");
						info.classId = item.getInt("classid");
						info.coverUrl = item.getString("coverurl");
						info.createTime = item.getString("createtime");
						info.desc = item.getString("desc");
						info.name = item.getString("name");
						info.picNum = item.getInt("picnum");
						info.priv = item.getInt("priv");
						// Every entry keeps the full response string, not just its own item.
						info.rawJson = rawJson;
						albums.add(info);
					}
				}
				ret = albums;
			}
		} catch (Exception e) {
			Logger.error(e.toString());
		}

		return ret;
	}

	public static List<TencentAlbumInfo> loadAlbumList(Context context){
		SharedPreferences pref = SharedPreferencesUtil.getSharedPreferences(context,
				SESSION_SHAREPREFERENCES_FILE_NAME, Context.MODE_APPEND);
		String rawJson = pref.getString(ALBUMINFO, null);
		return parseAlbumList(rawJson);
	}

	/**
	 * Same clock-reset handling and seconds-to-milliseconds comparison as isUserInfoExpired,
	 * applied to the album cache stamp.
	 */
	public static boolean isAlbumInfoExpired(Context context, long expireMinSeconds) {
		SharedPreferences pref = SharedPreferencesUtil.getSharedPreferences(context, SESSION_SHAREPREFERENCES_FILE_NAME, Context.MODE_APPEND);
		long lastUpdateTime = pref.getLong(ALBUMINFO_UPDATE_TIME, 0);
		long now = System.currentTimeMillis();
		if(now - lastUpdateTime < 0) {
			//the system time has been changed
			pref.edit().putLong(ALBUMINFO_UPDATE_TIME, System.currentTimeMillis()).commit();;
			return true;
		}
		return now - lastUpdateTime > expireMinSeconds * 1000;
	}

	public static boolean saveAlbumInfo(Context context,
			String rawJson) {
		SharedPreferences pref = SharedPreferencesUtil.getSharedPreferences(context,
				SESSION_SHAREPREFERENCES_FILE_NAME, Context.MODE_APPEND);
		Editor editor = pref.edit();
		editor.putString(ALBUMINFO, rawJson);
		editor.putLong(ALBUMINFO_UPDATE_TIME, System.currentTimeMillis());
		return editor.commit();
	}
}
