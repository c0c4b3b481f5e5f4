package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * Asks whether the signed-in user follows the user uid.
 */
public class AlbumParams extends ShareParams {
    public String uid;

    @Override
    public int getAction() {
        return 1003;
    }
}
