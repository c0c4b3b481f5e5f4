/*
 * Static helpers over one private SharedPreferences file that holds the Weibo session and a cached
 * users/show reply. Every write uses commit, so it has finished before the method returns. The API
 * calls read the token and uid straight from here. The cache keeps the raw JSON with a timestamp
 * written in the same commit, and it is parsed only when read.
 */
package com.renvozo.libmtsns.SinaWeibo.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.libmtsns.SinaWeibo.model.SinaUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Sina Weibo store: the signed-in user's token, uid, name and cached user info.
 */
public class SinaWeiboPrefs {
    /**
     * Every method goes through this one file name, so clearAll wipes the session and the user
     * cache together.
     */
    private static final String PREFS_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_USER_INFO_TIME = "user_info_time";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The string from token.b() goes under the access token key and the long from token.d() under
     * the expiry key; uid comes separately from the caller.
     */
    public static void writeAccessToken(Context context, com.sina.weibo.sdk.a.b_2 token, String uid) {
        getPrefs(context).edit()
                .putString(KEY_ACCESS_TOKEN, token.b())
                .putLong(KEY_EXPIRES_TIME, token.d())
                .putString(KEY_UID, uid)
                .commit();
    }

    public static void writeUserName(Context context, String userName) {
        getPrefs(context).edit().putString(KEY_USER_NAME, userName).commit();
    }

    /**
     * Null when no token is stored.
     */
    public static com.sina.weibo.sdk.a.b_2 readAccessToken(Context context) {
        String token = getAccessToken(context);
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        com.sina.weibo.sdk.a.b_2 accessToken = new com.sina.weibo.sdk.a.b_2(token, null);
        // Only the token string and the stored expiry come back, and the expiry is 0 when none was
        // written.
        accessToken.a(getPrefs(context).getLong(KEY_EXPIRES_TIME, 0));
        return accessToken;
    }

    public static boolean isLoggedIn(Context context) {
        com.sina.weibo.sdk.a.b_2 accessToken = readAccessToken(context);
        // Needs both a stored token and a true result from a() on the rebuilt object.
        return accessToken != null && accessToken.a();
    }

    public static String getAccessToken(Context context) {
        return getPrefs(context).getString(KEY_ACCESS_TOKEN, null);
    }

    public static String getUid(Context context) {
        return getPrefs(context).getString(KEY_UID, null);
    }

    public static void clearAll(Context context) {
        getPrefs(context).edit().clear().commit();
    }

    /**
     * Keeps the users/show reply and stamps it with the current time.
     */
    public static boolean saveUserInfo(Context context, String json) {
        return getPrefs(context).edit()
                .putString(KEY_USER_INFO, json)
                .putLong(KEY_USER_INFO_TIME, System.currentTimeMillis())
                .commit();
    }

    /**
     * Null when nothing is cached or the cache does not parse.
     */
    public static SinaUserInfo getUserInfo(Context context) {
        String json = getPrefs(context).getString(KEY_USER_INFO, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            SinaUserInfo userInfo = new SinaUserInfo();
            // idstr is preferred; without it the id field is read as a string, and a reply with
            // neither gives an empty id.
            userInfo.id = jsonObject.optString("idstr", jsonObject.optString("id"));
            userInfo.screenName = jsonObject.optString("screen_name");
            userInfo.profileImageUrl = jsonObject.optString("profile_image_url");
            userInfo.rawJson = json;
            return userInfo;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * True when the cached user info is older than interval seconds, or was never stamped.
     */
    public static boolean isUserInfoStale(Context context, long interval) {
        long time = getPrefs(context).getLong(KEY_USER_INFO_TIME, 0);
        // Example: interval 3600 gives 3,600,000 ms, so info saved 61 minutes ago is stale and
        // info saved 59 minutes ago is not; if the clock is set back, the difference is negative
        // and the result is false.
        return System.currentTimeMillis() - time >= interval * 1000;
    }
}
