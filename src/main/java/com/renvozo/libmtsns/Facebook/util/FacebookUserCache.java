/*
 * Stores and reads Facebook login data in one SharedPreferences file named
 * com_facebook_sdk_android: a raw user-info JSON string with its save time, a user name and an
 * access token. saveUserInfo records the time that needsUserInfoUpdate later measures against a
 * cache window given in seconds, so the two work as a pair. getUserInfo reads the stored string
 * and hands it to parseUserInfo, which turns it into a FacebookUserInfo or null. clearAccessToken
 * empties the whole file, not only the token key.
 */
package com.renvozo.libmtsns.Facebook.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.libmtsns.Facebook.model.FacebookUserInfo;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.framwork.util.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * facebook用户信息缓存、读取
 */
public class FacebookUserCache {

    /**
     * 获取用户信息
     */
    public static FacebookUserInfo getUserInfo(Context context) {
        // Returns null when nothing has been saved, because parseUserInfo maps a null or empty
        // string to null.
        String userInfo = SharedPreferencesUtil.getSharedPreferences(context, "com_facebook_sdk_android", Context.MODE_APPEND).getString("USERINFO", null);
        return parseUserInfo(userInfo);
    }

    /**
     * 保存用户信息，返回是否保存成功
     */
    public static boolean saveUserInfo(Context context, String userInfo) {
        SharedPreferences.Editor editor = SharedPreferencesUtil.getSharedPreferences(context, "com_facebook_sdk_android", Context.MODE_APPEND).edit();
        editor.putString("USERINFO", userInfo);
        // The save time in milliseconds is the starting point from which needsUserInfoUpdate
        // measures cache age. It is written in the same commit as the data, so the two cannot get
        // out of step.
        editor.putLong("USERINFO_UPDATE_TIME", System.currentTimeMillis());
        // commit writes synchronously and returns whether the write reached storage, which becomes
        // this method's result.
        return editor.commit();
    }


    /**
     * @param s 用户名字
     */
    public static void saveUserName(Context context, String s) {
        SharedPreferences.Editor editor = SharedPreferencesUtil.getSharedPreferences(context, "com_facebook_sdk_android", Context.MODE_APPEND).edit();
        editor.putString("userName", s);
        editor.commit();
    }

    public static void saveAccessToken(Context context, String accessToken) {
        if (context != null && accessToken != null) {
            SharedPreferences.Editor editor =
                    SharedPreferencesUtil.getSharedPreferences(context, "com_facebook_sdk_android", Context.MODE_APPEND).edit();
            editor.putString("access_token", accessToken);
            editor.commit();
        }
    }

    // 清空facebook的全部缓存数据
    public static void clearAccessToken(Context context) {
        if (context != null) {
            SharedPreferences.Editor editor =
                    SharedPreferencesUtil.getSharedPreferences(context, "com_facebook_sdk_android", Context.MODE_APPEND).edit();
            // clear removes every key in this file, including USERINFO, its update time, userName
            // and access_token.
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Returns true when the cache is older than cacheTimeInSecond. Example: saved at 1,000,000 ms,
     * now 1,050,000 ms and cacheTimeInSecond 60 give an age of 50,000, which is at most 60,000, so
     * the result is false. At 1,070,000 ms the result is true. With no saved time the default 0
     * makes the age the whole current time, so the result is true.
     */
    public static boolean needsUserInfoUpdate(Context context, long cacheTimeInSecond) {
        SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(context, "com_facebook_sdk_android", Context.MODE_APPEND);
        long updateTime = sp.getLong("USERINFO_UPDATE_TIME", 0L);
        long currentTime = System.currentTimeMillis();
        // A negative age means the saved time is later than the clock now. The time is reset to
        // now and true is still returned, so the next call measures from this point.
        if (currentTime - updateTime < 0) {
            sp.edit().putLong("USERINFO_UPDATE_TIME", System.currentTimeMillis()).commit();
        } else {
            if (currentTime - updateTime <= cacheTimeInSecond * 1000) {
                return false;
            }
        }
        return true;
    }

    public static String getUserName(Context context) {
        SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(context, "com_facebook_sdk_android", Context.MODE_APPEND);
        // Returns an empty string, not null, when no name is stored.
        return sp.getString("userName", "");
    }

    /**
     * id, name, gender and link are required: getString throws if any is missing, and the catch
     * turns that into null. gender becomes "1" only for exactly "male" and "2" for any other
     * value.
     */
    public static FacebookUserInfo parseUserInfo(String userInfo) {
        if (TextUtils.isEmpty(userInfo))
            return null;

        FacebookUserInfo info = new FacebookUserInfo();
        try {
            JSONObject jsonUserInfo = new JSONObject(userInfo);
            info.id = jsonUserInfo.getString("id");
            info.name = jsonUserInfo.getString("name");
            info.gender = jsonUserInfo.getString("gender").equals("male") ? "1" : "2";
            info.link = jsonUserInfo.getString("link");

            // location is optional. It is read as a string and parsed again as a JSON object,
            // whose id is then required, so a location without id makes the whole result null.
            String location = jsonUserInfo.optString("location", null);
            if (!TextUtils.isEmpty(location)) {
                JSONObject locationJson = new JSONObject(location);
                info.locationId = locationJson.getString("id");

                String locationName = locationJson.getString("name");
                if (!TextUtils.isEmpty(locationName)) {
                    // The name is split on comma-space. "Paris, France" gives city Paris and
                    // province France, and a name without that separator fills only city.
                    String[] locationNameSplit = locationName.split(", ");
                    if (locationNameSplit != null && locationNameSplit.length > 0) {
                        info.city = locationNameSplit[0];
                        if (locationNameSplit.length > 1) {
                            info.province = locationNameSplit[1];
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(e.toString());
            return null;
        }
        return info;
    }
}
