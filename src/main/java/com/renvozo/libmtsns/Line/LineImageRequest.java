/*
 * Carries options for sharing one image to LINE; PlatformLine reports its results under action
 * code 4001.
 */
package com.renvozo.libmtsns.Line;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * 分享image
 */
public class LineImageRequest extends ShareParams {
    //分享失败提示信息
    public String message;
    //是否显示toast 显示请求结果
    public boolean showToast = true;

    @Override
    public int getAction() {
        return 4001;
    }
}
