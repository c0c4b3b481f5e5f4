/*
 * Downloads an image from a URL into memory, decodes it, saves it as a JPEG at a given path and
 * broadcasts a media-scan request for that file. downloadImage starts an ImageSaveThread, which
 * runs fetchBitmap and then scanMediaFile. A static enabled flag is cleared by the thread and
 * restored in fetchBitmap's finally block; while it is false, downloadImage returns false instead
 * of starting another thread.
 */
package com.renvozo.ad.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.library.log.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageUtils {
	static boolean enabled = true;
	
	/**
	 * 扫描文件
	 */
	public static void scanMediaFile(Context context, String dest) {

		File file = new File(dest);

		// Only an existing file is announced; the ACTION_MEDIA_SCANNER_SCAN_FILE broadcast asks
		// the media scanner to index it.
		if (file != null && file.exists()) {
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
			context.sendBroadcast(intent);
		}
	}


	/**
	 * An existing file is renamed to its path plus the current millis and deleted before the new
	 * one is written, e.g. "a.jpg" becomes "a.jpg" followed by the timestamp. Written at quality
	 * 100. A null bitmap (data that did not decode) leaves the path as it was.
	 */
	private static void saveBitmap(Bitmap bm,
			String path, Bitmap.CompressFormat cf, String url) {
		if (!TextUtils.isEmpty(path) && bm != null) {
			File file = new File(path);
			if (file.exists()) {
				File temp = new File(file.getAbsolutePath()
						+ System.currentTimeMillis());
				file.renameTo(temp); // 重命名
				temp.delete();
			}
			try {
				file.getParentFile().mkdirs();
				file.createNewFile();
			} catch (Exception e) {
				Logger.logException(e);
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			bm.compress(cf, 100, out);

			try {
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}
	
	public static boolean isEnabled() {
		return enabled;
	}
	
	public static boolean downloadImage(Context context, String url, String path) {
		// Returns true as soon as the thread is started, before anything is downloaded or saved.
		if (enabled) {
			new ImageSaveThread(url, path, context).start();
			return true;
		}
		return false;
	}
	
	static Bitmap fetchBitmap(String url, String path) {
		Bitmap bitmap = null;
		ByteArrayOutputStream stream=null;
		InputStream is = null;
		byte[] data = null;
		try {
			URL imageUrl = new URL(url);
			URLConnection conn = imageUrl
					.openConnection();
			conn.connect();

			// 将得到的数据转化成InputStream
			is = new BufferedInputStream(imageUrl.openStream());
			stream = new ByteArrayOutputStream();
			// Reads 1 KB at a time until read returns -1, so the whole response is held in memory
			// before it is decoded.
			byte[] buf = new byte[1024];
			while (true) {
				int numread = is.read(buf);
				if (numread == -1) {
					break;
				}
				stream.write(buf, 0, numread);
				stream.flush();
			}
			data = stream.toByteArray();
			try {
				// decodeByteArray returns null for data it cannot decode, and saveBitmap then
				// writes nothing. Catching Throwable keeps an error such as OutOfMemoryError
				// inside this method.
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
						null);

				// 保存到SD卡中
				saveBitmap(bitmap, path,
						Bitmap.CompressFormat.JPEG, url);
				 
			} catch (Throwable e) {
				Logger.logException(e);
			}

		} catch (Throwable e) {
			Logger.logException(e);
		}
		finally {
			// Runs on every exit path, success or failure, so later downloadImage calls are
			// accepted again.
			enabled = true;
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}
}
