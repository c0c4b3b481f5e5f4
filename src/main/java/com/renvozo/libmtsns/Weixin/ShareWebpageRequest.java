/*
 * Webpage share parameters tagged action 3007: a page URL plus title, description and an image
 * given by URL or local path, compressed by default, not force-refreshed, and sent to chat unless
 * toTimeline is set.
 */
package com.renvozo.libmtsns.Weixin;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * 分享页面
 */
public class ShareWebpageRequest extends ShareParams {

	public int getAction() {
		return 3007;
	}

	/**
	 * 网页地址
	 */
	public String webpageUrl;
	/**
	 * 图片地址
	 */
	public String imageUrl;
	/**
	 * 是否压缩图片，默认压缩
	 */
	public boolean withCompress = true;
	/**
	 * 是否强制刷新图片
	 */
	public boolean forceRefresh = false;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 描述
	 */
	public String description;
	/**
	 * 本地文件路径
	 */
	public String shareImageUrl;
	/**
	 * 发送到朋友圈
	 */
	public boolean toTimeline = false;

}
