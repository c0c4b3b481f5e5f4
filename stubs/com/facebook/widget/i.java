// Stand-in for the Facebook Android SDK 3.x FacebookDialog.ShareDialogBuilder (short name i).
package com.facebook.widget;

import android.app.Activity;
import android.content.Intent;

public class i {
    private final Activity activity;
    private final Intent intent = FacebookDialog.intent();

    public i(Activity activity) {
        this.activity = activity;
    }

    /** setName */
    public i a(String name) {
        intent.putExtra("com.facebook.platform.extra.TITLE", name);
        return this;
    }

    /** setPicture */
    public i b(String picture) {
        intent.putExtra("com.facebook.platform.extra.IMAGE", picture);
        return this;
    }

    /** setDescription */
    public i c(String description) {
        intent.putExtra("com.facebook.platform.extra.DESCRIPTION", description);
        return this;
    }

    /** setLink */
    public i d(String link) {
        intent.putExtra("com.facebook.platform.extra.LINK", link);
        return this;
    }

    /** build */
    public FacebookDialog a() {
        // Builds without checking for the Facebook app, unlike the SDK's build, which then throws
        // FacebookException.
        return new FacebookDialog(activity, intent);
    }
}
