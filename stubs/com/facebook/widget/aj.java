// Stand-in for the Facebook Android SDK 3.x WebDialog.RequestsDialogBuilder (short name aj); the
// setters are named by what the app passes to them.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.Session;

public class aj extends af {
    public aj(Context context, Session session, Bundle parameters) {
        super(context, session, "apprequests", parameters);
    }

    public aj a(String link) {
        parameters.putString("data", link);
        return this;
    }

    public aj b(String message) {
        parameters.putString("message", message);
        return this;
    }

    public aj c(String title) {
        parameters.putString("title", title);
        return this;
    }
}
