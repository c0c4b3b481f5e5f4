/*
 * Background thread that downloads and saves an image through ImageUtils.fetchBitmap, then asks
 * the media scanner to index the saved path.
 */
package com.renvozo.ad.web;

import android.content.Context;
import android.graphics.Bitmap;

import com.renvozo.library.bitmap.BitmapUtil;

/**
 * @description: 下载图片
 */
class ImageSaveThread extends Thread {

    ImageSaveThread(String url, String path, Context context) {
        this.url = url;
        this.path = path;
        this.context = context;
    }

    @Override
    public void run() {
        // Makes downloadImage refuse new requests until fetchBitmap's finally block sets the flag
        // back to true.
        ImageUtils.enabled = false;
        Bitmap bitmap = ImageUtils.fetchBitmap(url, path);
        BitmapUtil.recycleBitmap(bitmap);
        ImageUtils.scanMediaFile(context, path);
    }

    private final String url;
    private final String path;
    private final Context context;
}
