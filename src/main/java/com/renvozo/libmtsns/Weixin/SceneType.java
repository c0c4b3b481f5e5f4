/*
 * Builds and recognizes scene-tagged strings: each constant's prefix is its value plus an
 * underscore, so WXLINE.withPrefix("42") yields "line_42".
 */
package com.renvozo.libmtsns.Weixin;

import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.util.Logger;

public enum SceneType {
	WXLINE("line"), //
	WXFRIEND("friend");

	String prefix;
	String value;

	SceneType(String value) {
		this.value = value;
		this.prefix = value + "_";
	}

	protected String withPrefix(String value) {
		return prefix + value;
	}

	/**
	 * True only for a non-empty scene starting with "line_"; null, empty or "friend_..." give
	 * false.
	 */
	protected static boolean isTimeLine(String scene) {
		boolean timeLine = false;
		if (!TextUtils.isEmpty(scene)) {
			Logger.debug("isTimeLineScene:" + scene + " "
					+ scene.startsWith(WXLINE.prefix));
			timeLine = scene.startsWith(WXLINE.prefix);
		}
		return timeLine;
	}
}
