package com.renvozo.libmtsns.Facebook;

import android.graphics.Bitmap;

import com.renvozo.libmtsns.framwork.core.ShareParams;

public class PhotoParams extends ShareParams {

    public Bitmap bitmap;

    /**
     * 6001 is the type PublishCallback reports photo publish results under.
     */
    @Override
    protected int getType() {
        return 6001;
    }

}
