/*
 * Fetches the URL as a string through the shared DownloadFactory manager and hands the result to
 * the callback.
 */
package com.renvozo.push.request;

import android.content.Context;

import com.renvozo.library.net.DownloadFactory;
import com.renvozo.library.net.RequestCallback;

/**
 * 发送请求的类
 */
public class PushRequester {
    public void request(Context context, String url, RequestCallback<String> callback) {
        DownloadFactory.getManager().getString(context, url, callback);
    }
}
