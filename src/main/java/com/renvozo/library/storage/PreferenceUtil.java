package com.renvozo.library.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.app.ApplicationHolder;

/**
 * Every method opens the named file in MODE_PRIVATE through the application context.
 */
public class PreferenceUtil {

	public static int getInt2(String filename, String key, int defValue) {
		return getSharedPreferences2(filename).getInt(key, defValue);
	}

	public static long getLong2(String filename, String key, long defValue) {
		return getSharedPreferences2(filename).getLong(key, defValue);
	}

	public static SharedPreferences getSharedPreferences2(String filename) {
		return ApplicationHolder.getContext().getApplicationContext().getSharedPreferences(filename, Context.MODE_PRIVATE);
	}

	public static String getString3(String filename, String key, String defValue) {
		return getSharedPreferences2(filename).getString(key, defValue);
	}

	public static void putBoolean2(String filename, String key, boolean val) {
		// apply() exists from API 9 and writes to disk asynchronously. commit() blocks until
		// written, so older devices pay a synchronous write.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			getSharedPreferences2(filename).edit().putBoolean(key, val).apply();
		} else {
			getSharedPreferences2(filename).edit().putBoolean(key, val).commit();
		}
	}

	public static void putInt2(String filename, String key, int val) {
		// Same API 9 split as putBoolean2: asynchronous apply() where available, blocking commit()
		// otherwise.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			getSharedPreferences2(filename).edit().putInt(key, val).apply();
		} else {
			getSharedPreferences2(filename).edit().putInt(key, val).commit();
		}
	}

	public static void putLong2(String filename, String key, long val) {
		// Same API 9 split: asynchronous apply() where available, blocking commit() otherwise.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			getSharedPreferences2(filename).edit().putLong(key, val).apply();
		} else {
			getSharedPreferences2(filename).edit().putLong(key, val).commit();
		}
	}

	public static void putString2(String filename, String key, String val) {
		// Same API 9 split: asynchronous apply() where available, blocking commit() otherwise.
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			getSharedPreferences2(filename).edit().putString(key, val).apply();
		} else {
			getSharedPreferences2(filename).edit().putString(key, val).commit();
		}
	}
}
