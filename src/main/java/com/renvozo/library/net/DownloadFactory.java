/*
 * Holds one shared manager per request method plus a background looper. The static block starts a
 * HandlerThread when the class loads and keeps its looper. getLooper returns that looper, or the
 * main looper if it is null.
 */
package com.renvozo.library.net;

import android.os.HandlerThread;
import android.os.Looper;

public class DownloadFactory {
    private static RequestManager syncManager = new RequestManager();;
    private static AsyncRequestManager asyncManager = new AsyncRequestManager();
    private static Looper looper = null;
    static {
        HandlerThread handlerThread = new HandlerThread("download_factory");
        handlerThread.start();
        looper = handlerThread.getLooper();
    }

    private static AbstractRequestManager selectManager(RequestMethod method) {
        // post picks the async manager. get, and the fallback after the switch, pick the sync one,
        // which getManager then casts to RequestManager.
        switch (method) {
        case post:
            return asyncManager;
        case get:
            return syncManager;
        }
        return syncManager;
    }

    /**
     * 返回 GET 方式对应的 Manager
     */
    public static RequestManager getManager() {
        return (RequestManager) selectManager(RequestMethod.get);
    }

    public static Looper getLooper() {
        if (looper == null) {
            return Looper.getMainLooper();
        }
        return looper;
    }
}
