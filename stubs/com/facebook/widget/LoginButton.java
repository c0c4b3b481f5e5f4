// Stand-in for the Facebook Android SDK 3.x LoginButton: a click opens the active session with the
// set permissions (see the stand-in Session) and its tracker passes the answer to the callback.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.b.bj;

import java.util.List;

public class LoginButton extends Button {
    private List<String> permissions;
    private SessionLoginBehavior loginBehavior;
    private Session.StatusCallback statusCallback;
    private final bj tracker = new bj(new Session.StatusCallback() {
        public void call(Session session, SessionState state, Exception exception) {
            if (statusCallback != null) {
                statusCallback.call(session, state, exception);
            }
        }
    });

    public LoginButton(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Each click opens a new session, unlike the SDK's button, which logs out an open
                // session.
                Session.a((Activity) getContext(), true, permissions, tracker);
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    public void setPublishPermissions(List<String> permissions) {
        this.permissions = permissions;
    }

    /**
     * Stored but never read here, unlike the SDK's button, which logs in with this behavior.
     */
    public void setLoginBehavior(SessionLoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    public void setSessionStatusCallback(Session.StatusCallback callback) {
        this.statusCallback = callback;
    }

    public bj getSessionTracker() {
        return tracker;
    }
}
