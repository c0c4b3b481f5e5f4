/*
 * PlatformTencent.doAction copies summary, shareType and the inherited imagePath into the share
 * bundle.
 */
package com.renvozo.libmtsns.Tencent;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * 分享到QQ空间：文字和本地图片(imagePath)
 */
public class TencentShareRequest extends ShareParams {
	/**
	 * 分享文字
	 */
	public String summary;
	/**
	 * 分享类型，传给QQ空间
	 */
	public int shareType;

	@Override
	public int getAction() {
		return PlatformTencent.ACTION_SHARE_QZONE;
	}
}
