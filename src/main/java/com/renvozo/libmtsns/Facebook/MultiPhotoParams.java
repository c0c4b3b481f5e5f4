/*
 * Holds one image plus a bitmap list for a multi-photo share under action code 6010.
 */
package com.renvozo.libmtsns.Facebook;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class MultiPhotoParams extends BaseParams {

    public Bitmap image;
    public ArrayList<Bitmap> bitmaps;

    @Override
    public int getAction() {
        return 6010;
    }

}
