/*
 * Keeps Renren login state in one SharedPreferences file: the access token, user name and uid, and
 * an album list cached as a JSON string. A user counts as logged in when the stored token is
 * non-empty. clearAll wipes every key at once, timestamps included. saveUserName and saveAlbumInfo
 * each record their own update time. The two stale checks later compare that time with the clock
 * against a timeout in seconds. getAlbumList reads the stored JSON back through parseAlbumList,
 * which builds AlbumInfo beans and leaves out one album named by a resource string.
 */
package com.renvozo.libmtsns.Renren.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.Renren.ui.AlbumInfo;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.framwork.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RenrenPrefs {

    /**
     * Every method opens this one file, so clearAll removes all the keys below together.
     */
    private static final String PREFERENCES_RENREN = "com_renren_sdk_android";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_NAME = "userName";
    private static final String KEY_UID = "uid";
    /**
     * Holds the System.currentTimeMillis() value written by saveUserName; a missing value reads as
     * 0, which isUserInfoStale treats as stale.
     */
    private static final String USERINFO_UPDATE_TIME = "USERINFO_UPDATE_TIME";

    /**
     * 保存相册列表
     */
    private static final String ITEM_ALBUMINFO = "ITEM_ALBUMINFO";

    /**
     * 相册信息更新时间
     */
    private static final String ALBUMINFO_UPDATE_TIME = "ALBUMINFO_UPDATE_TIME";

    /**
     * Gives an empty string rather than null when nothing is stored, which isLoggedIn relies on.
     */
    public static String getAccessToken(final Context context) {
        return SharedPreferencesUtil.getSharedPreferences(context, PREFERENCES_RENREN, Context.MODE_APPEND).getString(KEY_ACCESS_TOKEN, "");
    }

    public static boolean isLoggedIn(final Context context) {
        return context != null && !TextUtils.isEmpty(getAccessToken(context));
    }

    /**
     * A null context or null token writes nothing; an empty token is stored and then makes
     * isLoggedIn false.
     */
    public static void setAccessToken(final Context context, final String newToken) {
        if ((context != null) && (newToken != null)) {
            final SharedPreferences.Editor editor = SharedPreferencesUtil.getSharedPreferences(context, PREFERENCES_RENREN, Context.MODE_APPEND).edit();
            editor.putString(KEY_ACCESS_TOKEN, newToken);
            editor.commit();
        }
    }

    public static String getUserName(final Context context) {
        return SharedPreferencesUtil.getSharedPreferences(context, PREFERENCES_RENREN, Context.MODE_APPEND).getString(KEY_NAME, "");
    }

    /**
     * Age is measured from the last saveUserName, with timeout in seconds. For timeout 10 the
     * window is 10000 ms. An update 5000 ms ago is fresh, and exactly 10000 ms still counts as
     * fresh. An update 12000 ms ago, or none at all (time 0), is stale.
     */
    public static boolean isUserInfoStale(final Context context, final long timeout) {
        boolean result = true;

        SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(context, PREFERENCES_RENREN, Context.MODE_APPEND);
        long updateTime = sp.getLong(USERINFO_UPDATE_TIME, 0);
        long nowTime = System.currentTimeMillis();
        // In this branch result stays true, so a future timestamp reports stale once and later
        // calls measure from the reset time.
        if (nowTime - updateTime < 0) {
            // 当前时间早于上次更新时间时，重置更新时间
            sp.edit().putLong(USERINFO_UPDATE_TIME, System.currentTimeMillis()).commit();
        } else {
            if (nowTime - updateTime <= timeout * 1000) {
                result = false;
            }
        }
        return result;
    }

    public static String getUid(final Context context) {
        return SharedPreferencesUtil.getSharedPreferences(context, PREFERENCES_RENREN, Context.MODE_APPEND).getString(KEY_UID, "");
    }

    public static void clearAll(final Context context) {
        if (context != null) {
            final SharedPreferences.Editor editor = SharedPreferencesUtil.getSharedPreferences(context, PREFERENCES_RENREN, Context.MODE_APPEND).edit();
            editor.clear();
            editor.commit();
        }
    }

    public static void saveUserName(final Context context, final String name) {
        final SharedPreferences.Editor editor = SharedPreferencesUtil.getSharedPreferences(context, PREFERENCES_RENREN, Context.MODE_APPEND).edit();
        editor.putString(KEY_NAME, name);
        editor.putLong(USERINFO_UPDATE_TIME, System.currentTimeMillis());
        editor.commit();
    }

    public static void saveUid(final Context context, final String uid) {
        final SharedPreferences.Editor editor = SharedPreferencesUtil.getSharedPreferences(context, PREFERENCES_RENREN, Context.MODE_APPEND).edit();
        editor.putString(KEY_UID, uid);
        editor.commit();
    }

    /**
     * Same rule as isUserInfoStale, measured from the last saveAlbumInfo.
     */
    public static boolean isAlbumInfoStale(final Context context, final long timeout) {
        boolean result = true;

        SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(context, PREFERENCES_RENREN, Context.MODE_APPEND);
        long updateTime = sp.getLong(ALBUMINFO_UPDATE_TIME, 0);
        long nowTime = System.currentTimeMillis();
        if (nowTime - updateTime < 0) {
            // 当前时间早于上次更新时间时，重置更新时间
            sp.edit().putLong(ALBUMINFO_UPDATE_TIME, System.currentTimeMillis()).commit();
        } else {
            if (nowTime - updateTime <= timeout * 1000) {
                result = false;
            }
        }
        return result;
    }

    /**
     * The JSON and its timestamp go out in one commit, so the list and its update time change
     * together; the return value is commit's success flag.
     */
    public static boolean saveAlbumInfo(final Context context, final String info) {
        boolean result = false;
        SharedPreferences.Editor editor = SharedPreferencesUtil.getSharedPreferences(context, PREFERENCES_RENREN,
                Context.MODE_APPEND).edit();
        editor.putString(ITEM_ALBUMINFO, info);
        editor.putLong(ALBUMINFO_UPDATE_TIME, System.currentTimeMillis());
        result = editor.commit();
        return result;
    }

    public static List<AlbumInfo> getAlbumList(Context context) {
        SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(
                context, PREFERENCES_RENREN,
                Context.MODE_APPEND);
        // The null default lets a never-saved list take the same path as an empty one in
        // parseAlbumList.
        String info = sp.getString(ITEM_ALBUMINFO, null);
        return parseAlbumList(context, info);
    }

    /**
     * Returns null for null or empty input and for any parse failure, otherwise a list that may be
     * empty. Each element needs string fields "name" and "aid", and one bad element discards the
     * whole list: [{"name":"A","aid":"1"},{"aid":"2"}] yields null, not one album.
     */
    public static List<AlbumInfo> parseAlbumList(Context context, String albumInfo) {
        List<AlbumInfo> albumList = null;
        if (!TextUtils.isEmpty(albumInfo)) {
            try {
                albumList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(albumInfo);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    AlbumInfo bean = new AlbumInfo();
                    bean.name = jo.getString("name");
                    bean.albumId = jo.getString("aid");
                    // An album whose name equals the renren_share_headportrait_album string is
                    // skipped.
                    if (!context.getString(ResourceStrings.renren_share_headportrait_album).equals(bean.name)) {
                        albumList.add(bean);
                    }
                }
            } catch (Exception e) {
                Logger.error(e.toString());
                // The list was allocated before parsing began, so it is reset here to keep partial
                // results from reaching the caller.
                albumList = null;
            }
        }

        return albumList;
    }
}
