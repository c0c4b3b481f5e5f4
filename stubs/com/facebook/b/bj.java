// Stand-in for the Facebook Android SDK 3.x SessionTracker (short name b.bj): passes session
// changes on to its callback while it is tracking.
package com.facebook.b;

import com.facebook.Session;
import com.facebook.SessionState;

public class bj implements Session.StatusCallback {
    private final Session.StatusCallback callback;
    private boolean tracking;

    public bj(Session.StatusCallback callback) {
        this.callback = callback;
    }

    /** startTracking */
    public void c() {
        tracking = true;
    }

    /** stopTracking */
    public void d() {
        tracking = false;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        if (tracking) {
            callback.call(session, state, exception);
        }
    }
}
