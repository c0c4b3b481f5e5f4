package com.renvozo.libmtsns.framwork;

import android.app.Activity;

/**
 * Test platform with no config class and no settings.
 */
public class PlatformLine extends PlatformSinaWeibo {

    public PlatformLine(Activity activity) {
        super(activity);
    }
}
