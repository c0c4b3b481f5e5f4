package com.renvozo.libmtsns.SinaWeibo;

import android.graphics.Bitmap;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * Text and an image shared through the Weibo client.
 */
public class ImageShareParams extends ShareParams {
    public Bitmap image;

    @Override
    public int getAction() {
        return 1006;
    }
}
