/*
 * Static wrappers over private SharedPreferences files named on each call, opened through the
 * application context from ApplicationHolder. Readers return the stored value or the caller's
 * default. Each writer opens the file, makes a one-key edit and saves it, choosing apply() or
 * commit() by API level.
 */
package com.renvozo.library.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.app.ApplicationHolder;

public class PreferenceUtil {

	public static int getInt(String filename, String key, int defValue) {
		return getSharedPreferences(filename).getInt(key, defValue);
	}

	public static long getLong(String filename, String key, long defValue) {
		return getSharedPreferences(filename).getLong(key, defValue);
	}

	public static SharedPreferences getSharedPreferences(String filename) {
		// MODE_PRIVATE limits the file to this app.
		return ApplicationHolder.getContext().getApplicationContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
	}

	public static String getString(String filename, String key, String defValue) {
		return getSharedPreferences(filename).getString(key, defValue);
	}

	public static void putBoolean(String filename, String key, boolean val) {
		// apply(), available from API 9, updates memory at once and writes to disk in the
		// background. Below API 9, commit() writes synchronously on the calling thread. Either
		// way, readers see the new value right after the call.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			getSharedPreferences(filename).edit().putBoolean(key, val).apply();
		} else {
			getSharedPreferences(filename).edit().putBoolean(key, val).commit();
		}
	}

	public static void putInt(String filename, String key, int val) {
		// Same API 9 split as putBoolean: asynchronous apply() where available, blocking commit()
		// otherwise.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			getSharedPreferences(filename).edit().putInt(key, val).apply();
		} else {
			getSharedPreferences(filename).edit().putInt(key, val).commit();
		}
	}

	public static void putLong(String filename, String key, long val) {
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			getSharedPreferences(filename).edit().putLong(key, val).apply();
		} else {
			getSharedPreferences(filename).edit().putLong(key, val).commit();
		}
	}

	public static void putString(String filename, String key, String val) {
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			getSharedPreferences(filename).edit().putString(key, val).apply();
		} else {
			getSharedPreferences(filename).edit().putString(key, val).commit();
		}
	}
}
