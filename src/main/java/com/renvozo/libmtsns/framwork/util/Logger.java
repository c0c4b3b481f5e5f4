/*
 * Writes the library's messages through android.util.Log, all under one tag, at five levels; log
 * and debug both write at debug level.
 */
package com.renvozo.libmtsns.framwork.util;

import android.util.Log;

/**
 * The library's log, under one tag.
 */
public class Logger {

    private static final String TAG = "libmtsns";

    public static void verbose(String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.v(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
