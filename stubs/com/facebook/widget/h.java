// Stand-in for the Facebook Android SDK 3.x FacebookDialog.PhotoShareDialogBuilder (short name h).
package com.facebook.widget;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class h {
    private final Activity activity;
    private final ArrayList<Bitmap> photos = new ArrayList<Bitmap>();

    public h(Activity activity) {
        this.activity = activity;
    }

    /** addPhotos */
    public h b(ArrayList<Bitmap> photos) {
        this.photos.addAll(photos);
        return this;
    }

    /** build */
    public FacebookDialog a() {
        // Builds even without the Facebook app, where the SDK's build throws FacebookException.
        return new FacebookDialog(activity, FacebookDialog.intent().putParcelableArrayListExtra("com.facebook.platform.extra.PHOTOS", photos));
    }
}
