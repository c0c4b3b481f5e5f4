/*
 * Builds the app's directory paths once, when the class loads, each nested under the last below
 * the external storage root; only downloadDir ends with a slash.
 */
package com.renvozo.gxdjm.download;

import android.os.Environment;

public class StoragePaths {
	
	private static final String externalStorageDir=Environment.getExternalStorageDirectory().getAbsolutePath();
	
	
	
	/**
	 * 应用主目录
	 */
	public static final String rootDir=externalStorageDir+"/.GXDJM";
	
	/**
	 * 应用临时目录
	 */
	public static final String tempDir=rootDir+"/.temp";
	
	/**
	 * 应用下载目录
	 */
	public static final String downloadDir=tempDir+"/.download/";
	
	
}
