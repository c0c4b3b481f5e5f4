/*
 * Text share parameters tagged action 3002, optionally with a title, description, thumbnail URL,
 * emoji file path and a transaction for replying to a Weixin request.
 */
package com.renvozo.libmtsns.Weixin;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * 分享文字
 */
public class ShareTextRequest extends ShareParams {
	/**
	 * 分享类型
	 */
	public int getAction() {
		return 3002;
	}

	/**
	 * 是否带个标题：默认true
	 */
	public boolean withTitle = true;
	/**
	 * 标题
	 */
	public String title;
	/**
	 * 描述
	 */
	public String description;
	/**
	 * 缩略图地址
	 */
	public String thumbUrl;
	/**
	 * 表情文件路径
	 */
	public String emojiPath;
	/**
	 * 回应微信请求时的transaction，为空时直接发送
	 */
	public String transaction;
}
