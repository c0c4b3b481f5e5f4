package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * Revokes the signed-in user's token.
 */
public class SessionParams extends ShareParams {
    @Override
    public int getAction() {
        return 65538;
    }
}
