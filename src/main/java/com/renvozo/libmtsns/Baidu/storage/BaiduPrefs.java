/*
 * Keeps the Baidu login state in one SharedPreferences file named com_baidu_sdk_android, opened
 * through SharedPreferencesUtil: a token that PlatformBaidu sends with uploads and checks for
 * isAuthorized, and a user name saved at login. Writes use commit, which finishes synchronously
 * before the method returns.
 */
package com.renvozo.libmtsns.Baidu.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.util.SharedPreferencesUtil;

public class BaiduPrefs {

    public static void clearSession(Context context) {
        // Only clearSession and isLoggedIn accept a null context.
        if (context == null) {
            return;
        }
        String name = "com_baidu_sdk_android";
        SharedPreferences preference = SharedPreferencesUtil.getSharedPreferences(context, name, Context.MODE_APPEND);
        SharedPreferences.Editor editor = preference.edit();
        // clear removes every key in the file, so the user name goes along with the token.
        editor.clear();
        editor.commit();
    }

    public static void saveUserName(Context context, String name) {
        SharedPreferences preference = SharedPreferencesUtil.getSharedPreferences(context, "com_baidu_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString("userName", name);
        editor.commit();
    }

    public static String getToken(Context context) {
        SharedPreferences preference = SharedPreferencesUtil.getSharedPreferences(context, "com_baidu_sdk_android", Context.MODE_APPEND);
        return preference.getString("token", "");
    }

    public static void saveToken(Context context, String token) {
        SharedPreferences sp = SharedPreferencesUtil.getSharedPreferences(context, "com_baidu_sdk_android", Context.MODE_APPEND);
        sp.edit().putString("token", token).commit();
    }

    public static boolean isLoggedIn(Context context) {
        // The null check comes first so getToken never sees a null context; a missing or empty
        // token counts as logged out.
        return context != null && !TextUtils.isEmpty(getToken(context));
    }

}
