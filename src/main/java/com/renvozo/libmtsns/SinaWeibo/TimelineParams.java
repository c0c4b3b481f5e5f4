package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * Follows the user timelineId.
 */
public class TimelineParams extends ShareParams {
    public String timelineId;

    @Override
    public int getAction() {
        return 1002;
    }
}
