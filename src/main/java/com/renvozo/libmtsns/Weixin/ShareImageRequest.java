/*
 * Parameters for an image share, tagged action 3003, which can carry a network image URL, a
 * bitmap, a local path, a title, a description and webpage fields. By default it sends
 * automatically, adds a thumbnail and targets chat rather than the timeline.
 */
package com.renvozo.libmtsns.Weixin;

import android.graphics.Bitmap;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * 分享图片
 * 
 */
public class ShareImageRequest extends ShareParams {

	public int getAction() {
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
	/**
	 * 网页地址和标题
	 */
	public String webpageUrl;
	public String webTitle;
	/**
	 * 缩略图的本地路径
	 */
	public String shareImageUrl;
	/**
	 * 发送到朋友圈
	 */
	public boolean toTimeline = false;

}
