// Stand-in for the Facebook Android SDK 3.x Session (short method names as the app calls them). No
// sign-in service is rebuilt: opening a session answers cancelled unless a test's or a try's own
// call to signIn has set the access token, granted permissions and /me user that it returns.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.util.List;

public class Session {
    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static String signedInToken;
    private static List<String> signedInPermissions;
    private static JSONObject signedInUser;
    private static Session active;

    private final String applicationId = cx.applicationId;
    private SessionState state = SessionState.CLOSED;
    private String accessToken;
    private List<String> permissions;

    /** Sets what the next sign-ins return and drops the active session; a null token answers cancelled again. */
    public static void signIn(String accessToken, List<String> permissions, JSONObject user) {
        signedInToken = accessToken;
        signedInPermissions = permissions;
        signedInUser = user;
        active = null;
    }

    /** The user that an open session with the issued token reads from /me, else null. */
    static JSONObject user(Session session) {
        return issued(session) ? signedInUser : null;
    }

    static boolean issued(Session session) {
        return session != null && session.isOpened() && signedInToken != null && signedInToken.equals(session.accessToken);
    }

    /** getActiveSession */
    public static Session j() {
        return active;
    }

    /** openActiveSessionFromCache: the active session while it is open, else null. */
    public static Session a(Context context) {
        return active != null && active.isOpened() ? active : null;
    }

    /** openActiveSession: a new active session, opened at once through the callback. */
    public static Session a(Activity activity, boolean allowLoginUI, List<String> permissions, StatusCallback callback) {
        Session session = new Session();
        active = session;
        if (signedInToken == null) {
            session.state = SessionState.CLOSED_LOGIN_FAILED;
            callback.call(session, session.state, new FacebookOperationCanceledException("User canceled log in."));
        } else {
            session.state = SessionState.OPENED;
            session.accessToken = signedInToken;
            session.permissions = signedInPermissions;
            callback.call(session, session.state, null);
        }
        return session;
    }

    /** closeAndClearTokenInformation */
    public void i() {
        accessToken = null;
        if (state == SessionState.OPENED) {
            state = SessionState.CLOSED;
        }
    }

    /** getPermissions */
    public List<String> g() {
        return permissions;
    }

    /** isClosed */
    public boolean b() {
        return isClosed();
    }

    /** onActivityResult: the stand-in starts no login activity, so no result is its own. */
    public boolean a(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public boolean isClosed() {
        return state != SessionState.OPENED;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
