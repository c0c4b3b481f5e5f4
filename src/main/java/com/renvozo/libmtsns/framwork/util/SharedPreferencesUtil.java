/*
 * Opens a named preferences file through the context with the given mode; nothing is cached here.
 */
package com.renvozo.libmtsns.framwork.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
