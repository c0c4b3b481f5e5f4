// Stand-in for the Facebook Android SDK 3.x WebDialog.BuilderBase (short name af).
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.Session;

public class af {
    private final Session session;
    private final String action;
    final Bundle parameters;
    private WebDialog.OnCompleteListener listener;

    af(Context context, Session session, String action, Bundle parameters) {
        // Unlike the SDK, a closed session is not rejected here; WebDialog.show reports it.
        this.session = session;
        this.action = action;
        this.parameters = parameters == null ? new Bundle() : parameters;
    }

    /** setOnCompleteListener */
    public af a(WebDialog.OnCompleteListener listener) {
        this.listener = listener;
        return this;
    }

    /** build */
    public WebDialog a() {
        return new WebDialog(session, action, listener);
    }
}
