package com.renvozo.libmtsns.framwork;

import android.app.Activity;

/**
 * Test platform that the shipped settings point at PlatformSinaWeibo's config.
 */
public class PlatformWeiboSSOShare extends PlatformSinaWeibo {

    public PlatformWeiboSSOShare(Activity activity) {
        super(activity);
    }
}
