/*
 * Carries the options for sharing one image to Instagram; PlatformInstagram reads imagePath, text,
 * message and showToast from it.
 */
package com.renvozo.libmtsns.Instagram;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * 照片分享
 */
public class InstagramImageRequest extends ShareParams {
    //分享失败提示信息
    public String message;
    //是否显示toast 显示请求结果
    public boolean showToast = true;

    @Override
    public int getAction() {
        return 5001;
    }
}
