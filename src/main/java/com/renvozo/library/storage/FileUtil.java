/*
 * File helpers: one returns the text after a name's last dot, the other checks that a path exists
 * while external storage is mounted.
 */
package com.renvozo.library.storage;

import android.text.TextUtils;

import java.io.File;

public class FileUtil {

	public static String getFileExtension(String fileName) {
		// 文件名不能为空
		if (fileName == null || "".equals(fileName)) {
			return null;
		}

		int dotPos = fileName.lastIndexOf(".");
		// No dot, or a dot only at index 0 as in ".profile", gives null; "a.tar.gz" gives "gz" and
		// "name." gives an empty string.
		if (dotPos > 0 && (dotPos + 1) <= fileName.length()) {
			return fileName.substring(dotPos + 1, fileName.length());
		} else {
			return null;
		}
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param filePath
	 *            the file path.
	 * @return whether the file is exist.
	 * 
	 */
	public static boolean fileExists(String filePath) {
		return !TextUtils.isEmpty(filePath) && StorageUtil.isMounted() && new File(filePath).exists();
	}
}
