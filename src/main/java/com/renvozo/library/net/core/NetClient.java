/*
 * Process-wide entry point that passes request, download and cancel calls on to a single NetEngine
 * and sets timeouts in the shared NetConfig. The first getInstance call builds the client, and its
 * constructor creates the engine.
 */
package com.renvozo.library.net.core;

import android.content.Context;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class NetClient {

	/**
	 * Assigned only in the private constructor, so it is set once getInstance has created the
	 * instance.
	 */
	private static NetEngine engine;
	
	private NetClient() {
		engine = new NetEngine();
	}
	
	private static NetClient instance = null;
	
	/**
	 * Created lazily on the first call; each later call returns the same object.
	 */
	public static NetClient getInstance() {
		if (instance == null) {
			instance = new NetClient();
		}

		return instance;
	}

    /**
     * 执行网络请求
     *
     * @param url    RequestUrl
     * @param headers 请求参数
     * @param options 请求选择（比如 GET/POST）
     */
    public int request(String url, RequestOptions options, HashMap<String, Object> headers
            , NetListener listener, final Context context) {
        return engine.request(url, options, headers, listener, context);
    }

	/**
	 * 文件下载
	 *
	 * @param url 地址
	 * @param savePath 保持的路径
	 * @param resumable 是否断点续传
	 * @param headers HTTP请求参数
	 * @param listener 监听网络行为
	 * @param context 上下文
     */
	public int download(String url, String savePath, boolean resumable,
					HashMap<String, Object> headers, NetListener listener, final Context context) {
		return engine.download(url, savePath, resumable, headers, listener, context);
	}

	public void setConnectTimeout(final int connectTimeout) {
		// The value goes into the static NetConfig field, not onto this client.
		NetConfig.connectTimeout = connectTimeout;
	}

	public void setCacheSize(long cacheSize) {
		NetEngine.setCacheSize(cacheSize);
	}

	/**
	 * cancelAll and getConnection use static NetEngine methods, while cancel goes through the
	 * engine instance.
	 */
	public void cancelAll() {
		NetEngine.cancelAll();
	}

	public void setReadTimeout(final int readTimeout) {
		NetConfig.readTimeout = readTimeout;
	}

	public HttpURLConnection getConnection(int reqID) {
		return NetEngine.getConnection(reqID);
	}

	public void cancel(int reqID) {
		engine.cancel(reqID);
	}

}
