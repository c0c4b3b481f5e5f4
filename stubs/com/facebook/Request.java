// Stand-in for the Facebook Android SDK 3.x Request. No Graph API server is rebuilt: a request
// answers on the main thread, with success only for a session that holds the token that the
// stand-in Session issued (see Session.signIn), else with the Graph API's token error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

public class Request {
    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    private final Session session;
    private final String graphPath;
    private final Bundle parameters;
    private final Callback callback;

    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.callback = callback;
    }

    public String getGraphPath() {
        return graphPath;
    }

    public Bundle getParameters() {
        return parameters;
    }

    /** executeAsync */
    public void h() {
        final Response response = new Response(error(session));
        post(new Runnable() {
            public void run() {
                callback.onCompleted(response);
            }
        });
    }

    public static void executeMeRequestAsync(Session session, final GraphUserCallback callback) {
        JSONObject user = Session.user(session);
        final GraphUser graphUser = user == null ? null : new GraphUser(user);
        final Response response = new Response(error(session));
        post(new Runnable() {
            public void run() {
                callback.onCompleted(graphUser, response);
            }
        });
    }

    private static FacebookRequestError error(Session session) {
        if (Session.issued(session)) {
            return null;
        }
        if (session == null || session.getAccessToken() == null) {
            return new FacebookRequestError(2500, 0, "An active access token must be used to query information about the current user.");
        }
        return new FacebookRequestError(190, 0, "Invalid OAuth access token.");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
