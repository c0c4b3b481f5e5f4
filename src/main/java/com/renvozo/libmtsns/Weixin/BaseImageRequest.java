/*
 * Abstract base for image-bearing share requests, defaulting compression to PNG at quality 100;
 * ShareMusicRequest extends it.
 */
package com.renvozo.libmtsns.Weixin;

import android.graphics.Bitmap;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * 分享图片基本参数
 * 
 */
public abstract class BaseImageRequest extends ShareParams {
	/**
	 * 图片压缩格式
	 */
	public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
	/**
	 * 图片压缩质量
	 */
	public int quality = 100;

	protected BaseImageRequest() {}

}
