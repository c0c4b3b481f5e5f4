/*
 * Public fields only, and getAction reports 1008; actionUrl, dataUrl, thumbImage, title and
 * description match the parameters of WeiboMessageUtil.createVideoObject.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.graphics.Bitmap;

import com.renvozo.libmtsns.framwork.platform.ShareParams;

/**
 * A video shared through the Weibo client.
 */
public class VideoShareParams extends ShareParams {
    public String videoUrl;
    public Bitmap thumbImage;
    public String actionUrl;
    public String dataUrl;
    public String title;
    public String description;

    @Override
    public int getAction() {
        return 1008;
    }
}
