/*
 * Helpers for the app's directory on external storage, built as
 * root/Android/data/package/files/dir. ensureDir checks the directory with dirExists and creates
 * it only when isWritable passes, which needs a read-write mount and at least 10240 KB free by
 * getAvailableSpace. Read-side checks throw IllegalStateException instead of returning false when
 * storage is not mounted.
 */
package com.renvozo.library.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.renvozo.library.log.Logger;

import java.io.File;

public class StorageUtil {

	/**
	 * 获取SD根目录路径
	 * 
	 * @return 路径字符串
	 */
	@SuppressWarnings("deprecation")
	public static String getExternalStoragePath() {
		File file = Environment.getExternalStorageDirectory();
		String path = null;
		if (file == null) {
			// Falls back to a fixed path when the platform returns no directory.
			path = "/sdcard";
		} else {
			path = file.getAbsolutePath();
		}

		return path;
	}

	/**
	 * 保证目录存在并可写，参数为目录名称（不包含上一级目录）
	 * 
	 * @param context
	 *      context
	 * @param dir
	 *            目录名称
	 * @return 是否目录存在或创建成功
	 */
	public static boolean ensureDir(Context context, String dir) {
		boolean ret = false;

		if (dirExists(context, dir)) {
			ret = true;
		} else {
			if (isWritable()) {
				String path = getStorageDirPath(context, dir);
				File file = new File(path);
				// mkdirs() also creates missing parents; its false on failure becomes ensureDir's
				// result.
				ret = file.mkdirs();
			} else {
				// Low free space also makes isWritable false, so a nearly full volume ends here as
				// well.
				throw new IllegalStateException("External Storage is not writeable.");
			}
		}

		return ret;
	}

	public static boolean exists(String filename) {

		boolean ret = false;

		// A null name returns false without touching storage; otherwise an unmounted volume
		// throws.
		if (filename != null) {
			if (isMounted()) {
				File file = new File(filename);
				ret = file.exists();
			} else {
				throw new IllegalStateException("External Storage is not readable.");
			}
		}

		return ret;
	}

	// 返回的字节单位为KB
	public static long getAvailableSpace() {
		long length = -1l;
		String status = Environment.getExternalStorageState();
		Logger.debug("StorageUtil", "External storage state=" + status);
		// While media is being checked, -1 comes back at once; any other unmounted state also
		// yields -1.
		if (Environment.MEDIA_CHECKING.equals(status)) {
			return length;
		}
		if (Environment.MEDIA_MOUNTED.equals(status)) {
			File baseDirectory = Environment.getExternalStorageDirectory();
			StatFs statFs = new StatFs(baseDirectory.getPath());
			long blockSize = statFs.getBlockSize();
			long blockCount = statFs.getBlockCount();
			long availableBlocks = statFs.getAvailableBlocks();
			// Multiplying before dividing keeps precision: 2500 free blocks of 4096 bytes give
			// 10240000 / 1024 = 10000 KB.
			length = (availableBlocks * blockSize / 1024);
			Logger.error("block大小:" + blockSize + ",block数目:" + blockCount + ",总大小:" + blockSize * blockCount / 1024
					+ "KB");
			Logger.error("可用的block数目：:" + availableBlocks + ",剩余空间:" + availableBlocks * blockSize / 1024 + "KB");
		}
		return length;
	}

	public static String getStorageDirPath(Context context, String dir) {
		StringBuilder sb = new StringBuilder();
		String externalStoragePath = getExternalStoragePath();
		sb.append(externalStoragePath)
			.append("/Android/data/")
			.append(context.getApplicationInfo().packageName)
			.append("/files/")
			.append(dir);

		return sb.toString();
	}

	public static boolean isMounted() {
		boolean ret = false;
		String state = Environment.getExternalStorageState();

		// Read-only mounts count here, so lookups work while isWritable still rejects them.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			ret = true;
		} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			ret = true;
		}

		return ret;
	}

	public static boolean dirExists(Context context, String dir) {
		boolean ret = false;

		if (isMounted()) {
			String path = getStorageDirPath(context, dir);
			File file = new File(path);

			if (file.exists() && file.isDirectory()) {
				ret = true;
			}
		} else {
			throw new IllegalStateException("External Storage is not readable.");
		}

		return ret;
	}

	public static boolean isWritable() {
		// 少于10240KB可用空间，则不可写
		if (getAvailableSpace() < 10240L) {
			return false;
		}

		boolean ret = false;
		String state = Environment.getExternalStorageState();

		if (state.equals(Environment.MEDIA_MOUNTED)) {
			ret = true;
		}

		return ret;
	}
}
