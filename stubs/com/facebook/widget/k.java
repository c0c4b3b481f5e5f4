// Stand-in for the Facebook Android SDK 3.x FacebookDialog.ShareDialogFeature (short name k).
package com.facebook.widget;

public enum k {
    PHOTOS
}
