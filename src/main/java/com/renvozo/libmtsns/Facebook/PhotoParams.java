/*
 * Bitmap and message for a photo post; PublishCallback reports its outcome under this action code,
 * 6001.
 */
package com.renvozo.libmtsns.Facebook;

import android.graphics.Bitmap;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

public class PhotoParams extends ShareParams {

    public Bitmap bitmap;
    public String message;

    @Override
    public int getAction() {
        return 6001;
    }

}
