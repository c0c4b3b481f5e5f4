package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * Looks up the nicknames among the signed-in user's follows that match keyword.
 */
public class UserParams extends ShareParams {
    public String keyword;

    @Override
    public int getAction() {
        return 1004;
    }
}
