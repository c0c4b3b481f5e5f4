// Stand-in for the Facebook Android SDK 3.x WebDialog. No dialog page is shown: show() answers at
// once, as sent for a session that holds the token the stand-in Session issued, else with the
// SDK's closed-session error.
package com.facebook.widget;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private static int sent;
    private final Session session;
    private final String action;
    private final OnCompleteListener listener;

    WebDialog(Session session, String action, OnCompleteListener listener) {
        this.session = session;
        this.action = action;
        this.listener = listener;
    }

    public void show() {
        if (listener == null) {
            return;
        }
        if (session == null || !session.isOpened() || Session.j() != session) {
            listener.onComplete(null, new FacebookException("Attempted to use a Session that was not open."));
            return;
        }
        Bundle values = new Bundle();
        values.putString("feed".equals(action) ? "post_id" : "request", String.valueOf(++sent));
        listener.onComplete(values, null);
    }
}
