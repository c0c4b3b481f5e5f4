/*
 * Runs one file download on the calling thread, using static NetEngine helpers for every network
 * and file step. It opens a connection, asks prepareDownload for the resume offset, opens the
 * target file, and sends a GET with a Range header when resuming. It then lets handleResponseCode
 * and reconnect settle on a final connection, reports its headers and streams the body into the
 * file with transfer. Failures are reported to the listener with a numeric code, and the finally
 * block closes the file and connection on every exit.
 */
package com.renvozo.library.net.core;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载任务
 */
final class DownloadTask implements Runnable {

	final NetEngine engine;
	private Context context;
    private String url;
    private HashMap<String, Object> headers;
    private int taskId;
	/**
	 * 网络状态及数据监听者
	 */
    private NetListener listener;
	/**
	 * 文件存储路径
	 */
	private String savePath;
	/**
	 * 是否断点续传
	 */
	private boolean resumable;

    DownloadTask(NetEngine engine, Context context, String url, HashMap<String, Object> headers
            , int taskId, NetListener listener, String savePath, boolean resumable) {
        this.engine = engine;
        this.context = context;
        this.url = url;
        this.headers = headers;
        this.taskId = taskId;
        this.listener = listener;
		this.savePath = savePath;
		this.resumable = resumable;
    }

    @Override
    public final void run() {
		HttpURLConnection conn = null;
		RandomAccessFile file = null;
        try {
            // A null connection is reported with error code -7, and the task ends without touching
            // the file.
            conn = NetEngine.openConnection(context, url, headers, taskId, listener);
            if (conn == null) {
				NetEngine.notifyError(-1, taskId, -7, null, 0, listener);
				NetEngine.closeConnection(conn, taskId);
				return;
			}
            // Redirects are not followed automatically, so a redirect status reaches
            // handleResponseCode, and reconnect receives that code.
            conn.setInstanceFollowRedirects(false);

			/*
			 * 是否断点续传
			 */
			String filePath = NetEngine.buildFilePath(url, savePath);
			// prepareDownload returns the byte offset to resume from, 0 for a fresh download, and
			// -1 when the download must not go on.
			long start = NetEngine.prepareDownload(filePath, resumable, taskId, listener);
			if (start == -1) {
				NetEngine.closeConnection(conn, taskId);
				return;
			}

			/*
             * 打开数据结果流准备将服务器的响应保存到文件 RandomAccessFile
             */
			file = NetEngine.openFile(filePath, taskId, listener);
			// Returning here still reaches the finally block, which closes the connection.
			if (file == null) {
				return;
			}

			/*
			 * 设置连接的方法
			 * 设置为GET
			 */
			conn.setRequestMethod("GET");

            /*
             * 设置断点的开始点
             */
			if (start > 0) {
				// The range starts one byte before the length on disk, e.g. start 1000 sends
				// "bytes=999-". The decremented value is also passed to transfer.
				start -= 1;
				conn.setRequestProperty("RANGE", "bytes=" + start + "-");
			}

			/*
			 * 保存本次请求
			 */
			NetEngine.getConnections().put(taskId, conn);

			Map<String, List<String>> requestHeaders;
			// The request properties are read before handleResponseCode connects, because
			// HttpURLConnection throws IllegalStateException when they are read after connecting;
			// reconnect gets them to build another request.
			requestHeaders = conn.getRequestProperties();

			/*
			 * 重连机制
			 */
			int response = NetEngine.handleResponseCode(taskId, conn, listener);
			// reconnect may return a different connection, and conn is replaced so the header
			// report, the transfer and the closing all use it.
			conn = NetEngine.reconnect(context, url, conn, response, taskId, listener,
					"GET", requestHeaders);

			/*
			 * 保存响应数据头
			 */
			NetEngine.notifyHeaders(taskId, conn.getHeaderFields());

			/*
			 * 将服务器的响应流保存到RandomAccessFile对象中
			 */
			NetEngine.transfer(filePath, file, conn, start, taskId, listener, headers);

			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			NetEngine.closeConnection(conn, taskId);

        } catch (ProtocolException e) {
			// ProtocolException is a subclass of IOException, so it has to be caught first; it
			// gets code -2 and other I/O errors get -1.
			NetEngine.notifyException(taskId, e, -2, listener);
        } catch (IOException e) {
			NetEngine.notifyException(taskId, e, -1, listener);
        } catch (InterruptedException e) {
			// An interruption is only logged, and the listener gets no error callback.
			Log.d("netlibrary", "Stop by InterruptedException");
        } catch (Exception e) {
			// Any other exception is reported with code -100.
			NetEngine.notifyException(taskId, e, -100, listener);
        } finally {

			/*
             * 关闭
			 */
			if (file != null) {
				try {
					file.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// This runs on every path, including the early returns, so the connection is closed
			// even when opening the file failed.
			NetEngine.closeConnection(conn, taskId);
		}
	}
}
