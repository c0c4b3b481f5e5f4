package com.renvozo.libmtsns.Weixin;

import android.graphics.Bitmap;

import com.renvozo.libmtsns.framwork.params.ShareParams;

/**
 * 分享图片
 * 
 */
public class ShareImageRequest extends ShareParams {

	/**
	 * Action code 3003. This extends ShareParams directly, so it has no compressFormat or quality
	 * settings.
	 */
	protected int getType() {
		return 3003;
	}

	/**
	 * 自动发送
	 */
	public boolean autoSend = true;
	/**
	 * 网络图片地址
	 */
	public String imageUrl;
	/**
	 * 图片
	 */
	public Bitmap thumbnail;
	public boolean withFile = false;
	/**
	 * 是否要添加缩略图
	 */
	public boolean withThumb = true;
	
	/**
	 * 标题
	 */
	public String title;
	
	/**
	 * 描述
	 */
	public String description;

}
