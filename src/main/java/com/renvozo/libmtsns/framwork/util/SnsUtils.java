package com.renvozo.libmtsns.framwork.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * Small helpers shared by the platforms: installed apps, strings by name and bitmaps.
 */
public class SnsUtils {

    /**
     * 1 when the package is installed, 0 when it is not.
     */
    public static int getAppInstallState(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The app's string of that name, or null when there is none.
     */
    public static String getStringResource(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (isBitmapValid(bitmap)) {
            bitmap.recycle();
        }
    }

    /**
     * Decodes the file to fit within maxWidth x maxHeight keeping its ratio, or to exactly that
     * size with exactSize; mutable gives a bitmap that can be drawn on. Null when it can't be read.
     */
    public static Bitmap loadBitmap(String path, int maxWidth, int maxHeight, boolean exactSize, boolean mutable) {
        if (path == null || maxWidth <= 0 || maxHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth
                && options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inMutable = mutable;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        int width = exactSize ? maxWidth : Math.max(1, Math.round(bitmap.getWidth() * Math.min(scale, 1f)));
        int height = exactSize ? maxHeight : Math.max(1, Math.round(bitmap.getHeight() * Math.min(scale, 1f)));
        if (width == bitmap.getWidth() && height == bitmap.getHeight()) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        return compressBitmap(bitmap, recycle, Bitmap.CompressFormat.PNG, 100);
    }

    /**
     * The compressed bytes, empty for a missing or recycled bitmap; recycle frees it afterwards.
     */
    public static byte[] compressBitmap(Bitmap bitmap, boolean recycle, Bitmap.CompressFormat format, int quality) {
        if (!isBitmapValid(bitmap)) {
            return new byte[0];
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
