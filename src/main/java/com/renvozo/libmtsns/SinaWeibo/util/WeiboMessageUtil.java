/*
 * Static factories for the Weibo SDK's message parts. Each one makes a new SDK object, copies its
 * arguments into the matching public fields without checks, nulls included, and returns it.
 */
package com.renvozo.libmtsns.SinaWeibo.util;

import android.graphics.Bitmap;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoObject;
import com.sina.weibo.sdk.api.WebpageObject;

/**
 * Builds the parts of a Weibo message.
 */
public class WeiboMessageUtil {

    public static TextObject createTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    public static ImageObject createImageObject(Bitmap image) {
        // The Bitmap reference itself is stored, not a copy, so the caller's bitmap has to stay
        // usable until the message is sent.
        ImageObject imageObject = new ImageObject();
        imageObject.image = image;
        return imageObject;
    }

    public static WebpageObject createWebpageObject(String title, String description, String url, Bitmap thumbImage) {
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.title = title;
        webpageObject.description = description;
        webpageObject.actionUrl = url;
        webpageObject.thumbImage = thumbImage;
        return webpageObject;
    }

    /**
     * The argument order differs from the field order of VideoShareParams, so callers must match
     * each value by name.
     */
    public static VideoObject createVideoObject(String identify, String actionUrl, String dataUrl, Bitmap thumbImage,
                                                String title, String description) {
        VideoObject videoObject = new VideoObject();
        videoObject.identify = identify;
        videoObject.actionUrl = actionUrl;
        videoObject.dataUrl = dataUrl;
        videoObject.thumbImage = thumbImage;
        videoObject.title = title;
        videoObject.description = description;
        return videoObject;
    }
}
