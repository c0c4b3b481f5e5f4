// Stand-in for the analytics SDK the app calls as com.c.a.f (served nowhere): a(boolean) sets its
// debug switch, b(Context) opens a page session when an activity resumes, a(Context) closes it on
// pause; sessions are only logged.
package com.c.a;

import android.content.Context;
import android.util.Log;

public class f {
    private static boolean debug;
    private static String page;
    private static long start;

    public static void a(boolean enabled) {
        debug = enabled;
    }

    public static void b(Context context) {
        page = context.getClass().getName();
        start = System.currentTimeMillis();
    }

    public static void a(Context context) {
        if (debug && page != null) {
            Log.d("analytics", page + " " + (System.currentTimeMillis() - start) + " ms");
        }
        page = null;
    }
}
