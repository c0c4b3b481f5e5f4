package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * The signed-in user's info: cached unless forceRefresh; option sends the request asynchronously.
 */
public class UserInfoParams extends ShareParams {
    public boolean forceRefresh;
    public boolean checkLately;
    public boolean option;

    @Override
    public int getAction() {
        return 1005;
    }
}
