/*
 * Implements the Facebook platform over BasePlatform with the Facebook SDK. Login goes one of two
 * ways: authorize calls login with false, which clears the cached token, calls i() on any session
 * from Session.a and opens one with a LoginSessionCallback, while loginWithButton builds a
 * LoginButton that is never added to a layout and clicks it in code. doAction routes photo,
 * invite, app-request and feed params to their handlers, which report under each params' action
 * code, and the share handlers take their session from Session.j(). onActivityResult hands the
 * activity's results to that same session.
 */
package com.renvozo.libmtsns.Facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.b.bj;
import com.facebook.cx;
import com.facebook.widget.LoginButton;
import com.facebook.widget.ah;
import com.facebook.widget.aj;
import com.renvozo.libmtsns.Facebook.util.FacebookUserCache;
import com.renvozo.libmtsns.Facebook.model.FacebookUserInfo;
import com.renvozo.libmtsns.R;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.platform.ShareParams;
import com.renvozo.libmtsns.framwork.result.ShareResult;

import java.util.Arrays;
import java.util.List;

public class PlatformFacebook extends BasePlatform {
    private Handler handler = new Handler(Looper.getMainLooper());

    public PlatformFacebook(Activity activity) {
        super(activity);
        PlatformFacebookConfig config = (PlatformFacebookConfig) getPlatformConfig();
        cx.a(config.getAppKey());
    }

    /**
     * Makes no network call: when FacebookUserCache.needsUserInfoUpdate is true for the configured
     * interval, the cached token is cleared and -1002 is reported; otherwise the cached
     * FacebookUserInfo goes out with code 0.
     */
    private void handleUserInfo(InviteParams params) {
        PlatformFacebookConfig config = (PlatformFacebookConfig) getPlatformConfig();
        long duration = config.getUserInterval();
        if (FacebookUserCache.needsUserInfoUpdate(getActivity(), duration)) {
            FacebookUserCache.clearAccessToken(getActivity());
            ShareResult result = ShareResult.fromCode(getActivity(), -1002);
            notifyResult(params.getAction(), result, params.listener);
            return;
        }

        FacebookUserInfo userInfo = FacebookUserCache.getUserInfo(getActivity());
        ShareResult result = ShareResult.fromCode(getActivity(), 0);
        notifyResult(params.getAction(), result, params.listener, userInfo);
    }

    private void postFeed(FeedParams params) {
        // caption is the only required field; an empty one reports -1004 before any dialog is
        // built.
        if (TextUtils.isEmpty(params.caption)) {
            ShareResult result = ShareResult.fromCode(getActivity(), -1004);
            notifyResult(params.getAction(), result, params.listener);
            return;
        }

        Bundle postParams = new Bundle();

        // Empty optional fields are sent as a single space rather than left out of the bundle.
        String name = " ";
        if (!TextUtils.isEmpty(params.title)) {
            name = params.title;
        }
        postParams.putString("name", name);

        String description = " ";
        if (!TextUtils.isEmpty(params.description)) {
            description = params.description;
        }
        postParams.putString("caption", description);

        String link = " ";
        if (!TextUtils.isEmpty(params.link)) {
            link = params.link;
        }
        postParams.putString("description", link);

        postParams.putString("link", params.caption);
        if (!TextUtils.isEmpty(params.imageUrl)) {
            postParams.putString("picture", params.imageUrl);
        }
        Session session = Session.j();

        // PostCallback turns the feed dialog's completion bundle and error into the final result.
        PostCallback callback = new PostCallback(this, params);
        ah builder = new ah(getActivity(), session, postParams);
        ah feedBuilder = ((ah) builder.a(callback));
        feedBuilder.a().show();
    }

    private void showRequestDialog(AppRequestParams params) {
        // Only a null link is rejected here; an empty link passes this check and is then not set
        // on the builder.
        if (params.link == null) {
            ShareResult result = ShareResult.fromCode(getActivity(), -1004);
            notifyResult(params.getAction(), result, params.listener);
            return;
        }

        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(params.imageUrl)) {
            bundle.putString("link", params.imageUrl);
        }
        RequestDialogCallback callback = new RequestDialogCallback(this, params);
        Session session = Session.j();

        aj builder = new aj(getActivity(), session, bundle);
        builder.a(callback);

        if (!TextUtils.isEmpty(params.title)) {
            builder.c(params.title);
        }
        if (!TextUtils.isEmpty(params.link)) {
            builder.a(params.link);
        }
        if (!TextUtils.isEmpty(params.message)) {
            builder.b(params.message);
        }

        builder.a().show();
    }

    /**
     * A null or recycled bitmap reports -1004; otherwise -1001 goes out before the request is
     * built.
     */
    private void uploadPhoto(PhotoParams params) {
        if (params.bitmap == null || params.bitmap.isRecycled()) {
            ShareResult result = ShareResult.fromCode(getActivity(), -1004);
            notifyResult(params.getAction(), result, params.listener);
            return;
        }
        ShareResult shareResult = new ShareResult(-1001, "");
        notifyResult(params.getAction(), shareResult, params.listener);

        Bundle photoParams = new Bundle(2);
        photoParams.putParcelable("picture", params.bitmap);
        photoParams.putString("message", params.message);
        // Posts the picture and message to the me/photos graph path as POST, with PublishCallback
        // receiving the response; the request is kept in the request field before h() is called.
        Request request = new Request(Session.j(), "me/photos", photoParams, HttpMethod.POST, new PublishCallback(this, params));
        this.request = request;
        request.h();
    }

    /**
     * Posts a LoginRunnable because loginWithButton creates and clicks a LoginButton view, which
     * Android expects on the UI thread; publish permissions are expected on this path.
     */
    void loginOnUiThread(ShareCallback handler, List<String> list) {
        getActivity().runOnUiThread(new LoginRunnable(this, handler, list));
    }

    private void login(ShareCallback handler, boolean useLoginButton) {
        if (!this.isContextValid()) {
            return;
        }
        PlatformFacebookConfig config = (PlatformFacebookConfig) getPlatformConfig();
        String scope = config.getScope();
        // Stays null when no scope is configured; a scope of " publish_actions , email " becomes
        // [publish_actions, email].
        List<String> scopes = null;
        if (!TextUtils.isEmpty(scope)) {
            // Scope is split on commas, with the spaces around them dropped.
            scopes = Arrays.asList(scope.trim().split("\\s*,\\s*"));
        }

        FacebookUserCache.clearAccessToken(getActivity());

        Session session = Session.a(getActivity());
        if (session != null) {
            session.i();
        }

        // true takes the LoginButton path without publish permissions. false takes the
        // session-callback path, which authorize uses.
        if (useLoginButton) {
            loginWithButton(handler, scopes, false);
        } else {
            loginWithCallback(handler, scopes);
        }
    }

    /**
     * True only when the session's g() list contains publish_actions; a null session or null list
     * gives false.
     */
    boolean hasPublishPermission(Session session) {
        boolean result = false;
        if (session != null) {
            List<String> permissions = session.g();
            if (permissions != null && permissions.contains("publish_actions")) {
                return true;
            }
        }
        return result;
    }

    private void loginWithCallback(final ShareCallback handler, List<String> scopes) {
        boolean allowLoginUI = true;
        LoginSessionCallback callback = new LoginSessionCallback(this, scopes, handler);
        // Passes allowLoginUI true and the scopes; a null return is reported at once as -1006 with
        // the login-fail string under 65537, otherwise the outcome is left to
        // LoginSessionCallback.
        Session session = Session.a(getActivity(), allowLoginUI, scopes, callback);

        if (session == null) {
            String message = getActivity().getString(R.string.login_fail);
            ShareResult result = new ShareResult(-1006, message);
            notifyResult(65537, result);
        }
    }

    @Override
    public void logout() {
        if (isContextValid()) {
            FacebookUserCache.clearAccessToken(getActivity());
            Session session = Session.a(getActivity());
            if (session != null) {
                session.i();
            }
            String message = getActivity().getString(R.string.logout_success);
            ShareResult result = new ShareResult(0, message);
            // Code 0 under 65538 is reported whether or not a session was found.
            notifyResult(65538, result);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no session from Session.j(), activity results are dropped.
        if (isContextValid()) {
            Session session = Session.j();
            if (session != null) {
                session.a(getActivity(), requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void authorize(ShareCallback handler) {
        login(handler, false);
    }

    /**
     * Permission choice: [email] with false becomes read permissions, [email, publish_actions]
     * with false and any list with true become publish permissions, and a null or empty list sets
     * neither. true also forces SUPPRESS_SSO, false forces SSO_ONLY.
     */
    public void loginWithButton(final ShareCallback handler, List<String> scopes, boolean expectPublishPermissions) {
        LoginButton button = new LoginButton(getActivity());
        if (scopes != null && !scopes.isEmpty()) {
            if (!expectPublishPermissions && !scopes.contains("publish_actions")) {
                button.setReadPermissions(scopes);
            } else {
                button.setPublishPermissions(scopes);
            }
        }
        if (expectPublishPermissions) {
            button.setLoginBehavior(SessionLoginBehavior.SUPPRESS_SSO);
        } else {
            button.setLoginBehavior(SessionLoginBehavior.SSO_ONLY);
        }
        bj tracker = button.getSessionTracker();
        tracker.c();
        // ReauthSessionCallback is handed the tracker, scopes and flag, and performClick runs the
        // button's click handling without it ever being shown.
        ReauthSessionCallback callback = new ReauthSessionCallback(this, tracker, handler, scopes, expectPublishPermissions);
        button.setSessionStatusCallback(callback);
        button.performClick();
    }

    @Override
    public void doAction(ShareParams params) {
        // Any other ShareParams type, or an invalid context, produces no result at all.
        if (isContextValid()) {
            if (params instanceof PhotoParams) {
                uploadPhoto((PhotoParams) params);
            } else if (params instanceof InviteParams) {
                handleUserInfo((InviteParams) params);
            } else if (params instanceof AppRequestParams) {
                showRequestDialog((AppRequestParams) params);
            } else if (params instanceof FeedParams) {
                postFeed((FeedParams) params);
            }
        }
    }

    @Override
    public boolean isAuthorized() {
        // Authorized needs a session from Session.a whose b() is false plus a non-empty cached
        // user name; in every other case i() is called on the session, if any, and false is
        // returned.
        Session session = Session.a(getActivity());
        if (session != null && !session.b()) {
            String userName = FacebookUserCache.getUserName(getActivity());
            if (!TextUtils.isEmpty(userName)) {
                return true;
            }
        }
        if (session != null) {
            session.i();
        }
        return false;
    }

    /**
     * Last photo request built by uploadPhoto, assigned before its h() runs.
     */
    Request request;
}
