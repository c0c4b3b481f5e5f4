package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * Asks whether the signed-in user follows the user albumId.
 */
public class AlbumParams extends ShareParams {
    public String albumId;

    @Override
    public int getAction() {
        return 1003;
    }
}
