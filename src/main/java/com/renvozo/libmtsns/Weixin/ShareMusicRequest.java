/*
 * Music share parameters tagged action 3009, inheriting PNG, quality-100 compression defaults from
 * BaseImageRequest.
 */
package com.renvozo.libmtsns.Weixin;

/**
 * 分享音乐
 */
public class ShareMusicRequest extends BaseImageRequest {
	/**
	 * 分享类型
	 */
	public int getAction() {
		return 3009;
	}
	
	/**
	 * Package-private, unlike the other fields, so code outside this package cannot set timeline
	 * sharing.
	 */
	boolean toTimeline = false;

	public boolean autoSend = true;

	public String musicUrl;
	
	public String transaction;
	
	public String title;
	
	public String description;
	/**
	 * 网络图片地址和缩略图的本地路径
	 */
	public String imageUrl;
	public String shareImageUrl;
	
}
