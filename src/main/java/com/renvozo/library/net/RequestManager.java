/*
 * Starts requests and downloads. Each call builds its own NetListener holding eight listener
 * objects that share one callback, and a StringBuilder that ResponseAppender fills and
 * ResultListener reads. It then pushes this manager's cache and timeout settings into the
 * NetClient singleton and hands the request over. getString and getStringWithEncoding lead to
 * sendRequest; download and resumeDownload lead to startDownload.
 */
package com.renvozo.library.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvozo.library.net.core.NetClient;
import com.renvozo.library.net.core.NetListener;
import com.renvozo.library.net.core.RequestOptions;

import java.io.File;

public final class RequestManager extends AbstractRequestManager {
    /**
     * Protected, so DownloadFactory in the same package creates the shared instance.
     */
    protected RequestManager() {
    }

    public void sendRequest(Context context, String url,
            RequestCallback<RequestOptions> requestCallback) {
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("URL is null");
        }
        Log.i("", "url: " + url);
        RequestOptions options = new RequestOptions();
        // Per request: ResponseAppender appends each chunk here, and ResultListener reads the
        // whole text as the success body.
        final StringBuilder stringBuilder = new StringBuilder();
        NetListener netListener = new NetListener(getHandler());
        netListener.addListener(new ConnectListener(this, requestCallback));
        netListener.addListener(new HttpStatusListener(this, requestCallback));
        netListener.addListener(new ResponseAppender(this, stringBuilder));
        netListener.addListener(new ResultListener(this, requestCallback, options,
                stringBuilder));
        netListener.addListener(new ErrorListener(this, requestCallback));
        netListener.addListener(new StatusListener(this, requestCallback));
        netListener.addListener(new HeaderListener(this, requestCallback));
        netListener.addListener(new ProgressListener(this, requestCallback));
        // These settings live on the NetClient singleton, so every request sets them again to this
        // manager's values before it is sent.
        NetClient.getInstance().setCacheSize(getCacheSize());
        NetClient.getInstance().setConnectTimeout(getConnectTimeout());
        NetClient.getInstance().setReadTimeout(getReadTimeout());
        NetClient.getInstance().request(url, options, getHeaders(), netListener, context);
    }

    public void getString(Context context, String url,
            RequestCallback<String> requestCallback) {
        // Defaults the decoding to UTF-8.
        getStringWithEncoding(context, url, "UTF-8",
                requestCallback);
    }

    public void getStringWithEncoding(Context context, String url,
            final String encode, final RequestCallback<String> requestCallback) {
        // StringResultCallback sits between the network listeners and the caller's callback.
        sendRequest(context, url, new StringResultCallback(this, encode,
                requestCallback));
    }

    public void download(Context context, String url, String savePath,
            RequestCallback<Integer> rc) {
        startDownload(context, url, savePath, false, rc);
    }

    public void resumeDownload(Context context, String url,
            String savePath, RequestCallback<Integer> rc) {
        startDownload(context, url, savePath, true, rc);
    }

    /**
     * resumable is the only difference between download and resumeDownload.
     */
    private void startDownload(Context context, String url, String savePath,
            final boolean resumable, RequestCallback<Integer> rc) {
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.isEmpty(url)) {
            throw new NullPointerException("URL is null");
        }
        File file = new File(savePath);
        // Creates the parent directories only when the file is missing. An existing file is passed
        // on to NetClient together with the resumable flag.
        if (file != null && !file.exists()) {
            file.getParentFile().mkdirs();
        }
        Log.i("", "url: " + url);
        Log.i("", "FilePath: " + savePath);
        NetListener netListener = new NetListener(getHandler());
        netListener.addListener(new ConnectListener(this, rc));
        netListener.addListener(new HttpStatusListener(this, rc));
        netListener.addListener(new ResponseAppender(this, stringBuilder));
        netListener.addListener(new ErrorListener(this, rc));
        // Options are null for downloads, so onSuccess receives a null result.
        netListener.addListener(new ResultListener(this,
                rc, null, stringBuilder));
        netListener.addListener(new StatusListener(this, rc));
        netListener.addListener(new HeaderListener(this, rc));
        netListener.addListener(new ProgressListener(this, rc));
        NetClient.getInstance().setCacheSize(getCacheSize());
        NetClient.getInstance().setConnectTimeout(getConnectTimeout());
        NetClient.getInstance().setReadTimeout(getReadTimeout());
        // getHeaders supplies the headers that DownloadTask.run set while holding this instance's
        // lock.
        NetClient.getInstance().download(url, savePath, resumable, getHeaders(), netListener,
                context);
    }

}
