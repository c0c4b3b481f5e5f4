package com.renvozo.libmtsns.Weixin;

import com.renvozo.libmtsns.framwork.params.ShareParams;

/**
 * 分享文字
 */
public class ShareTextRequest extends ShareParams {
	/**
	 * 分享类型
	 */
	protected int getType() {
		// Action code 3002, distinct from every other request type in this package.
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
}
