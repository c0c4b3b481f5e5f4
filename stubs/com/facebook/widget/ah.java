// Stand-in for the Facebook Android SDK 3.x WebDialog.FeedDialogBuilder (short name ah).
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.Session;

public class ah extends af {
    public ah(Context context, Session session, Bundle parameters) {
        super(context, session, "feed", parameters);
    }
}
