/*
 * Photo upload parameters for action 2001; albumId 0 sends no target album, and async defaults to
 * false.
 */
package com.renvozo.libmtsns.Renren;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

public class UploadPhotoRequest extends ShareParams {

    public boolean async          = false;

    public int     albumId        = 0;

    @Override
    public int getAction() {
        return 2001;
    }
}
