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
import com.facebook.widget.af;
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

/**
 * Facebook platform covering login, photo upload, feed dialog, request dialog and cached user
 * info. The work is chosen by the ShareParams type.
 */
public class PlatformFacebook extends BasePlatform {
    private Handler handler = new Handler(Looper.getMainLooper());

    public PlatformFacebook(Activity activity) {
        super(activity);
        // The configured app key is passed to cx.a during construction, before any session is
        // used.
        PlatformFacebookConfig config = (PlatformFacebookConfig) getPlatformConfig();
        String appKey = config.getAppKey();
        cx.a(appKey);
    }

    /**
     * When FacebookUserCache.needsUserInfoUpdate is true for the configured interval, the cached
     * token is cleared and -1002 asks for a new login. Otherwise the cached FacebookUserInfo is
     * delivered with code 0 as the extra argument.
     */
    private void handleUserInfo(UserInfoParams params) {
        PlatformFacebookConfig config = (PlatformFacebookConfig) getPlatformConfig();
        long duration = config.getUserInterval();
        boolean doUpdate = FacebookUserCache.needsUserInfoUpdate(getActivity(), duration);
        if (doUpdate) {
            FacebookUserCache.clearAccessToken(getActivity());
            int errorCode = -1002;
            ShareResult result = ShareResult.fromCode(getActivity(), errorCode);
            notifyResult(params.getAction(), result, params.listener);
            return;
        }

        FacebookUserInfo userInfo = FacebookUserCache.getUserInfo(getActivity());
        int code = 0;
        ShareResult result = ShareResult.fromCode(getActivity(), code);
        Object[] userInfos = {userInfo};
        notifyResult(params.getAction(), result, params.listener, userInfos);
    }

    private void postFeed(FeedParams params) {
        // Only caption is required, and it is sent under the "link" key.
        boolean error = TextUtils.isEmpty(params.caption);
        if (error) {
            int code = -1004;
            ShareResult result = ShareResult.fromCode(getActivity(), code);
            notifyResult(params.getAction(), result, params.listener);
            return;
        }

        // Keys map as follows: title to "name", description to "caption", link to "description",
        // caption to "link". An empty optional field is sent as a single space.
        Bundle postParams = new Bundle();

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

        String caption = " ";
        if (!TextUtils.isEmpty(params.link)) {
            caption = params.link;
        }
        postParams.putString("description", caption);

        postParams.putString("link", params.caption);
        // "picture" is left out entirely when imageUrl is empty.
        if (!TextUtils.isEmpty(params.imageUrl)) {
            postParams.putString("picture", params.imageUrl);
        }
        Session session = Session.j();

        PostCallback callback = new PostCallback(this, params);
        ah builder = new ah(getActivity(), session, postParams);
        ah feedBuilder = ((ah) builder.a(callback));
        feedBuilder.a().show();
    }

    private void showRequestDialog(AppRequestParams params) {
        // Only a null link is rejected. An empty link passes this check but is then not set on the
        // builder.
        boolean error = params.link == null;
        if (error) {
            int code = -1004;
            ShareResult result = ShareResult.fromCode(getActivity(), code);
            notifyResult(params.getAction(), result, params.listener);
            return;
        }

        Bundle bundle = new Bundle();
        // imageUrl goes into the bundle under the "link" key.
        if (!TextUtils.isEmpty(params.imageUrl)) {
            bundle.putString("link", params.imageUrl);
        }
        RequestDialogCallback callback = new RequestDialogCallback(this, params);
        Session session = Session.j();

        aj builder = new aj(getActivity(), session, bundle);
        ((af) builder).a(callback);

        if (!TextUtils.isEmpty(params.title)) {
            String title = params.title;
            builder.c(title);
        }
        if (!TextUtils.isEmpty(params.link)) {
            String link = params.link;
            builder.a(link);
        }
        if (!TextUtils.isEmpty(params.message)) {
            String message = params.message;
            builder.b(message);
        }

        builder.a().show();
    }

    private void uploadPhoto(PhotoParams params) {
        // A missing or recycled bitmap reports -1004 before any request is made.
        boolean error = params.bitmap == null || params.bitmap.isRecycled();
        if (error) {
            int code = -1004;
            ShareResult result = ShareResult.fromCode(getActivity(), code);
            notifyResult(params.getAction(), result, params.listener);
            return;
        }
        int pending = -1001;
        ShareResult shareResult = new ShareResult(pending, "");
        notifyResult(params.getAction(), shareResult, params.listener);

        int size = 2;

        // POSTs the bitmap and message to "me/photos" on the active session. The request is kept
        // in the request field.
        String path = "me/photos";
        Bundle photoParams = new Bundle(size);
        photoParams.putParcelable("picture", params.bitmap);
        photoParams.putString("message", params.message);
        Request request = new Request(Session.j(), path, photoParams, HttpMethod.POST, new PublishCallback(this, params));
        this.request = request;
        request.h();
    }

    /**
     * Runs a login that expects publish permissions on the UI thread.
     */
    void loginOnUiThread(ShareCallback handler, List<String> list) {
        getActivity().runOnUiThread(new LoginRunnable(this, handler, list));
    }

    /**
     * Clears the cached token and passes any existing session to i() before a new login starts.
     */
    private void login(ShareCallback handler, boolean useLoginButton) {
        boolean notInitialized = !this.isContextValid();
        if (notInitialized) {
            return;
        }
        PlatformFacebookConfig config = (PlatformFacebookConfig) getPlatformConfig();
        String scope = config.getScope();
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
     * True only when the session's permission list contains "publish_actions". A null session or a
     * null list gives false.
     */
    boolean hasPublishPermission(Session session) {
        boolean result = false;
        if (session != null) {
            List<String> permissions = session.g();
            String publishPermission = "publish_actions";
            if (permissions != null && permissions.contains(publishPermission)) {
                return true;
            }
        }
        return result;
    }

    private void loginWithCallback(final ShareCallback handler, List<String> scopes) {
        boolean allowLoginUI = true;
        LoginSessionCallback callback = new LoginSessionCallback(this, scopes, handler);
        Session session = Session.a(getActivity(), allowLoginUI, scopes, callback);

        // A null session is reported as a -1006 login failure under status 65537.
        if (session == null) {
            int code = 65537;
            int errorCode = -1006;
            String message = getActivity().getString(R.string.login_fail);
            ShareResult result = new ShareResult(errorCode, message);
            notifyResult(code, result);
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
            int code = 65538;

            String message = getActivity().getString(R.string.logout_success);
            ShareResult result = new ShareResult(0, message);
            notifyResult(code, result);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
     * Builds a LoginButton and clicks it in code. Scopes go in as publish permissions when publish
     * is expected or they contain "publish_actions", and as read permissions otherwise. Publish
     * logins suppress SSO, and all others use SSO only.
     */
    public void loginWithButton(final ShareCallback handler, List<String> scopes, boolean expectPublishPermissions) {
        Activity context = getActivity();
        LoginButton button = new LoginButton(context);
        boolean empty = scopes == null || scopes.isEmpty();
        if (!empty) {
            String publishPermission = "publish_actions";
            if (!expectPublishPermissions && !scopes.contains(publishPermission)) {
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
        ReauthSessionCallback callback = new ReauthSessionCallback(this, tracker, handler, scopes, expectPublishPermissions);
        button.setSessionStatusCallback(callback);
        button.performClick();
    }

    @Override
    public void doAction(ShareParams params) {
        if (isContextValid()) {
            if (params instanceof PhotoParams) {
                PhotoParams photoParams = (PhotoParams) params;
                uploadPhoto(photoParams);
            } else if (params instanceof UserInfoParams) {
                UserInfoParams userInfoParams = (UserInfoParams) params;
                handleUserInfo(userInfoParams);
            } else if (params instanceof AppRequestParams) {
                AppRequestParams requestParams = (AppRequestParams) params;
                showRequestDialog(requestParams);
            } else if (params instanceof FeedParams) {
                FeedParams feedParams = (FeedParams) params;
                postFeed(feedParams);
            }
        }
    }

    @Override
    public boolean isAuthorized() {
        boolean result;
        Session session = Session.a(getActivity());
        if (session != null && !session.b()) {
            String userName = FacebookUserCache.getUserName(getActivity());
            if (!TextUtils.isEmpty(userName)) {
                result = true;
                return result;
            }
        }
        if (session != null) {
            session.i();
        }
        return false;
    }

    /**
     * Holds the last photo upload request.
     */
    Request request;
}
