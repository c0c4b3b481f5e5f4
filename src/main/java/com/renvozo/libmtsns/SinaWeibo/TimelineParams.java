/*
 * Holds the uid to follow; SinaWeiboApi.requestFollow sends it, and getAction reports 1002.
 */
package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * Follows the user uid.
 */
public class TimelineParams extends ShareParams {
    public String uid;

    @Override
    public int getAction() {
        return 1002;
    }
}
