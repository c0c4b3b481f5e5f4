package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * The signed-in user's info: cached unless forceRefresh; isAsync sends the request asynchronously.
 */
public class UserInfoParams extends ShareParams {
    public boolean forceRefresh;
    public boolean checkLately;
    public boolean isAsync;

    @Override
    public int getAction() {
        return 1005;
    }
}
