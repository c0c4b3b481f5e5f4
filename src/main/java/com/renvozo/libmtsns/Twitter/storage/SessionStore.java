/*
 * Persists the login session in one shared preferences file, "com_twitter_sdk_android". It stores
 * the twitter4j access token and user id, a user name, and the user profile as a JSON string with
 * the time it was saved. isLoggedIn reads the token back through loadToken, and loadUserInfo
 * decodes the stored JSON through parseUserInfo. isUserInfoExpired compares the save time with the
 * clock so callers can decide whether to refetch the profile. clearSession empties the whole file.
 */
package com.renvozo.libmtsns.Twitter.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.renvozo.libmtsns.Twitter.model.UserInfo;
import com.renvozo.libmtsns.framwork.util.SharedPreferencesUtil;

import twitter4j.auth.AccessToken;

public class SessionStore {

    public static void saveToken(Context context, AccessToken token) {
        // A null context or token writes nothing.
        if (context == null || token == null)
            return;

        SharedPreferences.Editor editor = SharedPreferencesUtil.getSharedPreferences(context, "com_twitter_sdk_android", Context.MODE_APPEND).edit();
        editor.putString("token", token.getToken());
        editor.putString("tokenSecret", token.getTokenSecret());
        editor.putLong("uid", token.getUserId());
        editor.commit();

    }

    public static void saveUserName(Context context, String username) {
        SharedPreferences.Editor editor = SharedPreferencesUtil.getSharedPreferences(context, "com_twitter_sdk_android", Context.MODE_APPEND).edit();
        editor.putString("userName", username);
        editor.commit();
    }

    public static AccessToken loadToken(Context context) {
        if (context == null)
            return null;
        SharedPreferences pref = SharedPreferencesUtil.getSharedPreferences(context,
                "com_twitter_sdk_android", Context.MODE_APPEND);
        // Missing keys fall back to empty strings and uid 0, so with a context this returns a
        // token object even when nothing is stored, which isLoggedIn relies on.
        String tokenKey = pref.getString("token", "");
        String tokenSecret = pref.getString("tokenSecret", "");
        long uid = pref.getLong("uid", 0L);
        return new AccessToken(tokenKey, tokenSecret, uid);
    }

    public static void clearSession(Context context) {
        if (context == null)
            return;
        SharedPreferences.Editor editor = SharedPreferencesUtil.getSharedPreferences(context,
                "com_twitter_sdk_android", Context.MODE_APPEND).edit();
        // Clears every key in the file, including the user name, user info and its save time, not
        // just the token.
        editor.clear();
        editor.commit();
    }

    public static boolean isLoggedIn(Context context) {
        if (context == null)
            return false;
        AccessToken token = loadToken(context);
        // Logged in only when both token and secret are non-empty; the stored uid is not checked.
        boolean result = !(TextUtils.isEmpty(token.getToken())
                || TextUtils.isEmpty(token.getTokenSecret()));
        return result;
    }

    public static UserInfo loadUserInfo(Context context) {
        SharedPreferences preferences = SharedPreferencesUtil.getSharedPreferences(context, "com_twitter_sdk_android",
                Context.MODE_APPEND);
        String userInfo = preferences.getString("USERINFO", null);
        return parseUserInfo(userInfo);
    }

    public static boolean saveUserInfo(Context context, String userinfo) {

        SharedPreferences.Editor editor = SharedPreferencesUtil.getSharedPreferences(context, "com_twitter_sdk_android",
                Context.MODE_APPEND).edit();
        editor.putString("USERINFO", userinfo);
        // The save time in milliseconds is what isUserInfoExpired measures against.
        editor.putLong("USERINFO_UPDATE_TIME", System.currentTimeMillis());
        boolean isSuccess = editor.commit();
        return isSuccess;
    }

    public static UserInfo parseUserInfo(String userInfo) {
        UserInfo user = null;
        // Null or empty input and malformed JSON both yield null.
        if (!TextUtils.isEmpty(userInfo)) {
            Gson gson = new Gson();
            try {
                user = gson.fromJson(userInfo, UserInfo.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                user = null;
            }
        }
        return user;
    }

    /**
     * Takes time in seconds. Example: time 3600 and a save 1,000,000 ms ago gives an offset of
     * 1,000,000, which is at most 3,600,000, so the info is not expired. With no saved time the
     * default 0 makes the offset the whole current epoch time, so it is expired. A negative offset
     * also reports expired.
     */
    public static boolean isUserInfoExpired(Context context, long time) {
        boolean isExpired = true;
        SharedPreferences preferences = SharedPreferencesUtil.getSharedPreferences(context, "com_twitter_sdk_android",
                Context.MODE_APPEND);
        long updateTime = preferences.getLong("USERINFO_UPDATE_TIME", 0L);
        long offset = System.currentTimeMillis() - updateTime;
        if (offset < 0) {
            // Clock went backwards: reset the stored update time
            preferences.edit().putLong("USERINFO_UPDATE_TIME", System.currentTimeMillis()).commit();
        } else if (offset <= time * 1000) {
            isExpired = false;
        }

        return isExpired;

    }
}
