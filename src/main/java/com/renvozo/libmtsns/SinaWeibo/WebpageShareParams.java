package com.renvozo.libmtsns.SinaWeibo;

import android.graphics.Bitmap;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * A web page shared through the Weibo client.
 */
public class WebpageShareParams extends ShareParams {
    public String webpageUrl;
    public Bitmap thumbImage;
    public String title;
    public String description;

    @Override
    public int getAction() {
        return 1007;
    }
}
