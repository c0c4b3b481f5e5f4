/*
 * Carries options for sharing a local video to Instagram; PlatformInstagram reads filePath instead
 * of the inherited imagePath and reports results under action 5002.
 */
package com.renvozo.libmtsns.Instagram;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * 用户上传视频信息封装
 */
public class InstagramVideoRequest extends ShareParams {


    //instagram视频本地路径
    public String filePath;

    //分享失败提示信息
    public String message;

    //是否显示toast 显示请求结果
    public boolean showToast = true;

    @Override
    public int getAction() {
        return 5002;
    }
}
