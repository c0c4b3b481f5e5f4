/*
 * Keeps a remote page URL string and the time a token was last added, both in the WebInfo
 * preferences, and uses that time to decide whether the URL is due for refresh. isRemoteUrlExpired
 * compares the minutes since saveTokenAddTime with 60, or with the configured interval in test
 * mode.
 */
package com.renvozo.ad.web;

import com.renvozo.gxdjm.config.AppConfig;
import com.renvozo.library.log.Logger;
import com.renvozo.library.storage.PreferenceUtil;

import java.util.Date;

/**
 * web相关信息的本地存储
 */
public class WebInfoStore {
    private static final String TAG = WebInfoStore.class.getSimpleName();

    /**
     * 获取 h5地址信息
     */
    public static String getRemoteUrlInfo() {

        return PreferenceUtil.getString("WebInfo", "KEY_REMOTE_URL_INFO", "");
    }

    /**
     * 设置 h5地址信息
     */
    public static void setRemoteUrlInfo(String str) {

        PreferenceUtil.putString("WebInfo", "KEY_REMOTE_URL_INFO", str);
    }


    /**
     * 获取 上次添加token的时间
     */
    public static long getTokenLastAddTime() {

        // Default 0 means never saved, so isRemoteUrlExpired is true until saveTokenAddTime runs.
        return PreferenceUtil.getLong("WebInfo", "KEY_TOKEN_LAST_ADD_TIME", 0l);
    }

    /**
     * 保存 上次添加token的时间
     */
    public static void saveTokenAddTime() {

        PreferenceUtil.putLong("WebInfo", "KEY_TOKEN_LAST_ADD_TIME", new Date().getTime());
    }

    /**
     * 是否需要Push
     */
    public static boolean isRemoteUrlExpired() {
        final int DEFAULT_TIME_DISTANCE = 60;
        int time_distance = DEFAULT_TIME_DISTANCE;

        // 获取配置: 时间间隔
        if (AppConfig.isTestMode()) {
            // 测试模式，使用配置的时间间隔
            time_distance = AppConfig.getPushTimeDistance();
        }

        // 计算是否间隔
        long time_now_ms = new Date().getTime();
        long token_last_add_time_ms = getTokenLastAddTime();

        // Integer division cuts the elapsed time to whole minutes; for example, 119999 ms gives 1.
        // With the default of 60, the result becomes true once 60 full minutes have passed.
        int span_min = (int) ((time_now_ms - token_last_add_time_ms) / 1000 / 60);
        Logger.debug("WebInfo", "needPush:mins=" + span_min + " time_distance=" + time_distance);

        return span_min >= time_distance;
    }
}
