/*
 * Connects the share framework to Sina Weibo. authorize clears WebView cookies and starts SSO with
 * a handler built from cached auth info. onActivityResult forwards activity results to that
 * handler, so authorize must run first. doAction picks a handler by the runtime type of
 * ShareParams; several handlers check input, report code -1001 and then send the request through
 * SinaWeiboApi or HttpManager with a callback built from this platform. The token and uid are read
 * from SinaWeiboPrefs at call time, and mapSinaError turns numeric Sina error codes into
 * ShareResult objects with localized messages.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.SinaWeibo.model.SinaUserInfo;
import com.renvozo.libmtsns.SinaWeibo.prefs.SinaWeiboPrefs;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.platform.ShareParams;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.http.manager.HttpManager;
import com.renvozo.libmtsns.net.model.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlatformSinaWeibo extends BasePlatform {

    /**
     * Created on each authorize call with a valid context and kept so onActivityResult can pass
     * results on; it stays null until then.
     */
    private com.sina.weibo.sdk.a.a.a_2 ssoHandler;
    /**
     * Built once by createAuthInfo and reused by every later authorize.
     */
    private com.sina.weibo.sdk.a.a_2 authInfo;

    public PlatformSinaWeibo(Activity activity) {
        super(activity);
    }

    /**
     * With an invalid context nothing happens and shareCallback is never invoked. Clearing all
     * WebView cookies first removes any web session stored by earlier logins before the SSO flow
     * starts.
     */
    @Override
    protected void authorize(ShareCallback shareCallback) {
        if(isContextValid()) {
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            ssoHandler = new com.sina.weibo.sdk.a.a.a_2(getContext(), createAuthInfo());
            ssoHandler.a(new AuthCallback(this, shareCallback));
        }
    }

    /**
     * Built lazily and cached, so config changes after the first call are not picked up.
     * getPlatformConfig must return a PlatformSinaWeiboConfig, or the cast throws
     * ClassCastException. A null or empty scope falls back to DEFAULT_SCOPE.
     */
    private com.sina.weibo.sdk.a.a_2 createAuthInfo() {
        if (authInfo == null) {
            PlatformSinaWeiboConfig config = (PlatformSinaWeiboConfig)getPlatformConfig();
            String scope = config.getScope();
            if (TextUtils.isEmpty(scope)) {
                scope = PlatformSinaWeiboConfig.DEFAULT_SCOPE;
            }
            authInfo = new com.sina.weibo.sdk.a.a_2(getContext(), config.getAppKey(), config.getRediretUrl(), scope);
        }
        return authInfo;
    }

    @Override
    public boolean isAuthorized() {
        return SinaWeiboPrefs.isLoggedIn(getContext());
    }

    /**
     * A local logout only: it clears cookies and every stored Sina preference and reports code 0
     * under action 65538. The server session is ended separately by logoutOnServer.
     */
    @Override
    public void logout() {
        if(isContextValid()) {
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            SinaWeiboPrefs.clearAll(getContext());
            notifyResult(65538, new ShareResult(0, getContext().getString(ResourceStrings.logout_success)));
        }
    }

    /**
     * A parameter object of any other type is ignored with no result reported. Handler names
     * differ from parameter names, e.g. AlbumParams goes to handleFollowStatus and TimelineParams
     * to handleFollow.
     */
    @Override
    public void doAction(ShareParams shareParams) {
        if(shareParams instanceof StatusParams) {
            handleStatusPost((StatusParams)shareParams);
        } else if(shareParams instanceof AlbumParams) {
            handleFollowStatus((AlbumParams)shareParams);
        } else if(shareParams instanceof TimelineParams) {
            handleFollow((TimelineParams)shareParams);
        } else if(shareParams instanceof UserParams) {
            handleFriendSearch((UserParams)shareParams);
        } else if(shareParams instanceof UserInfoParams) {
            handleUserInfoRequest((UserInfoParams)shareParams);
        } else if(shareParams instanceof SessionParams) {
            logoutOnServer((SessionParams)shareParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("requestCode:"+requestCode+" resultCode:"+resultCode+" data:"+data+" mSsoHandler:"+ssoHandler);
        // If authorize never ran, the result is only logged and then dropped.
        if(ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }

    /**
     * Reports -1003 with the login_first message when readAccessToken gives null or its a()
     * returns false. Otherwise b() of that token object is passed to requestLogout.
     */
    public void logoutOnServer(final SessionParams shareParams) {
        com.sina.weibo.sdk.a.b_2 accessToken = SinaWeiboPrefs.readAccessToken(getContext());
        if(accessToken == null || !accessToken.a()) {
            notifyResult(65538, new ShareResult(-1003, getContext().getString(ResourceStrings.login_first)), shareParams.listener, new Object[0]);
        } else {
            SinaWeiboApi.requestLogout(accessToken.b(), shareParams, new LogoutCallback(this, shareParams));
        }
    }

    /**
     * Builds the form for upload_url_text.json under getApiUrl(). pic_id is added only for a
     * non-empty pic. lat and long are added only when both are set, so a status with just a
     * latitude is posted without location. isAsync chooses between HttpManager's async and sync
     * request with the same StatusPostCallback.
     */
    void postStatus(String pic, String token, final StatusParams shareParams) {
        Map<String, Object> statusParams = new HashMap<String, Object>();
        statusParams.put("access_token", token);
        statusParams.put("status", shareParams.text);
        if(!TextUtils.isEmpty(pic)) {
            statusParams.put("pic_id", pic);
        }
        if(shareParams.latitude != null && shareParams.longitude != null) {
            statusParams.put("lat", shareParams.latitude);
            statusParams.put("long", shareParams.longitude);
        }
        HttpRequest statusPost = new HttpRequest(((PlatformSinaWeiboConfig) getPlatformConfig()).getApiUrl() + "2/statuses/upload_url_text.json", statusParams);
        StatusPostCallback callback = new StatusPostCallback(this, shareParams);
        if(shareParams.isAsync) {
            HttpManager.getInstance().requestAsync(callback, statusPost);
        } else {
            HttpManager.getInstance().requestSync(callback, statusPost);
        }
    }

    /**
     * The token is read at call time and handed, with the params, to SinaWeiboApi.uploadStatusPic.
     */
    private void uploadLocalPic(final StatusParams shareParams) {
        String token = SinaWeiboPrefs.getAccessToken(getContext());
        StatusUploadCallback callback = new StatusUploadCallback(this, shareParams);
        SinaWeiboApi.uploadStatusPic(token, shareParams, callback);
    }

    /**
     * Each path in picPaths that exists on disk becomes one upload_pic.json request carrying the
     * token and the File; missing files are skipped without any report.
     */
    private void uploadPictures(final StatusParams shareParams) {
        List<String> picList = new ArrayList<String>();
        if(shareParams.picPaths != null && shareParams.picPaths.size() > 0) {
            picList.addAll(shareParams.picPaths);
        }
        int count = picList.size();
        List<HttpRequest> uploadPics = new ArrayList<HttpRequest>();
        String token = SinaWeiboPrefs.getAccessToken(getContext());
        for(int i = 0; i < count; ++i) {
            File pic = new File(picList.get(i));
            if(pic.exists()) {
                Map<String, Object> picParams = new HashMap<String, Object>();
                picParams.put("access_token", token);
                picParams.put("pic", pic);
                HttpRequest picUpload = new HttpRequest(((PlatformSinaWeiboConfig) getPlatformConfig()).getApiUrl() + "2/statuses/upload_pic.json", picParams);
                uploadPics.add(picUpload);
            }
        }
        // count is taken again after filtering: with three paths of which one is missing, two
        // requests are sent and the callback receives 2 and 3. results starts empty and is shared
        // with the callback.
        count = uploadPics.size();
        List<String> results = new ArrayList<String>();
        PicUploadCallback callback = new PicUploadCallback(this, results, token, shareParams, count, count + 1);
        HttpRequest[] picArray = uploadPics.toArray(new HttpRequest[uploadPics.size()]);
        if(shareParams.isAsync) {
            HttpManager.getInstance().requestAsync(callback, picArray);
        } else {
            HttpManager.getInstance().requestSync(callback, picArray);
        }
    }

    /**
     * A status needs non-empty text and either localPicPath or at least one entry in picPaths;
     * otherwise -1004 is reported and nothing is sent. When both are given, localPicPath wins and
     * picPaths is ignored.
     */
    private void handleStatusPost(final StatusParams shareParams) {
        if((TextUtils.isEmpty(shareParams.localPicPath) && (shareParams.picPaths == null || shareParams.picPaths.size() <= 0)) ||
                TextUtils.isEmpty(shareParams.text)) {
            notifyResult(shareParams.getAction(), ShareResult.fromCode(getContext(), -1004), shareParams.listener, new Object[0]);
        } else {
            // -1001 goes out before the local file is checked, so a missing file gives the
            // listener -1001 followed by -1004.
            notifyResult(shareParams.getAction(), new ShareResult(-1001, ""), shareParams.listener, new Object[0]);
            if(!TextUtils.isEmpty(shareParams.localPicPath)) {
                File localPic = new File(shareParams.localPicPath);
                if(!localPic.exists()) {
                    notifyResult(shareParams.getAction(), ShareResult.fromCode(getContext(), -1004), shareParams.listener, new Object[0]);
                } else {
                    uploadLocalPic(shareParams);
                }
            } else {
                uploadPictures(shareParams);
            }
        }
    }

    private void handleFollow(final TimelineParams shareParams) {
        // An empty uid reports -1004; a valid one reports -1001 before the request.
        if(shareParams != null && !TextUtils.isEmpty(shareParams.uid)) {
            notifyResult(shareParams.getAction(), new ShareResult(-1001, ""), shareParams.listener, new Object[0]);
            // Only the context and params are passed; no token is read here, unlike
            // handleFriendSearch.
            SinaWeiboApi.requestFollow(getContext(), shareParams, new FriendshipCallback(this, shareParams));
        } else {
            notifyResult(shareParams.getAction(), ShareResult.fromCode(getContext(), -1004), shareParams.listener, new Object[0]);
        }
    }

    private void handleFollowStatus(final AlbumParams shareParams) {
        // An empty uid reports -1004; a valid one reports -1001 before the request.
        if (shareParams != null && !TextUtils.isEmpty(shareParams.uid)) {
            notifyResult(shareParams.getAction(), new ShareResult(-1001, ""), shareParams.listener, new Object[0]);
            SinaWeiboApi.requestFollowStatus(getContext(), shareParams, new FollowStatusCallback(this, shareParams));
        } else {
            notifyResult(shareParams.getAction(), ShareResult.fromCode(getContext(), -1004), shareParams.listener, new Object[0]);
        }
    }

    private void handleFriendSearch(final UserParams shareParams) {
        // An empty keyword reports -1004; a valid one reports -1001 before the request.
        if (shareParams != null && !TextUtils.isEmpty(shareParams.keyword)) {
            notifyResult(shareParams.getAction(), new ShareResult(-1001, ""), shareParams.listener, new Object[0]);
            SinaWeiboApi.requestFriendSearch(SinaWeiboPrefs.getAccessToken(getContext()), shareParams, new FriendListCallback(this, shareParams));
        } else {
            notifyResult(shareParams.getAction(), ShareResult.fromCode(getContext(), -1004), shareParams.listener, new Object[0]);
        }
    }

    /**
     * With forceRefresh the cache and staleness checks are skipped and a request is always made.
     * Otherwise a cached user is reported first with code 0, and a false checkLately ends the call
     * there. If not, the request is made only when isUserInfoStale reports the data older than
     * getUserInterval.
     */
    private void handleUserInfoRequest(final UserInfoParams shareParams) {
        if(!shareParams.forceRefresh) {
            SinaUserInfo cachedUser = SinaWeiboPrefs.getUserInfo(getContext());
            if (cachedUser != null) {
                notifyResult(shareParams.getAction(), ShareResult.fromCode(getContext(), 0), shareParams.listener, new Object[]{cachedUser});
                if(!shareParams.checkLately) {
                    Logger.info("You choose no check data lately");
                    return;
                }
            }

            // Also reached with no cached user; then fresh data returns with no result reported at
            // all. Example: a cached user, checkLately true and stale data give the listener 0
            // with the user, then -1001 before the request.
            long interval = ((PlatformSinaWeiboConfig) getPlatformConfig()).getUserInterval();
            if (!SinaWeiboPrefs.isUserInfoStale(getContext(), interval)) {
                Logger.info("No need to update UserInfo");
                return;
            }
        }

        notifyResult(shareParams.getAction(), new ShareResult(-1001, ""), shareParams.listener, new Object[0]);
        String token = SinaWeiboPrefs.getAccessToken(getContext());
        String uid = SinaWeiboPrefs.getUid(getContext());
        SinaWeiboApi.requestUserInfo(token, uid, shareParams.isAsync, new UserInfoCallback(this, shareParams));
    }

    /**
     * An unlisted code keeps share_error_unknow with the code appended, so 99999 becomes that
     * message plus "(99999)". Listed codes get their own sina_error string with no suffix. errcode
     * is the Sina code in every result built here.
     */
    protected ShareResult mapSinaError(int sinacode) {
        int errcode = sinacode;
        int msgId = ResourceStrings.share_error_unknow;
        switch(sinacode) {
        case 10001:
            msgId = ResourceStrings.sina_error_1;
            break;
        case 10002:
            msgId = ResourceStrings.sina_error_2;
            break;
        case 10003:
            msgId = ResourceStrings.sina_error_3;
            break;
        case 10004:
            msgId = ResourceStrings.sina_error_4;
            break;
        case 10005:
            msgId = ResourceStrings.sina_error_5;
            break;
        case 10006:
            msgId = ResourceStrings.sina_error_6;
            break;
        case 10007:
            msgId = ResourceStrings.sina_error_7;
            break;
        case 10008:
            msgId = ResourceStrings.sina_error_8;
            break;
        case 10009:
            msgId = ResourceStrings.sina_error_9;
            break;
        case 10010:
            msgId = ResourceStrings.sina_error_10;
            break;
        case 10011:
            msgId = ResourceStrings.sina_error_11;
            break;
        case 10012:
            msgId = ResourceStrings.sina_error_12;
            break;
        case 10013:
            msgId = ResourceStrings.sina_error_13;
            break;
        case 10014:
            msgId = ResourceStrings.sina_error_14;
            break;
        // 10015 and 10019 have no case and fall to the unknown message; from here the resource
        // suffix is offset from the code, e.g. 10016 maps to sina_error_15.
        case 10016:
            msgId = ResourceStrings.sina_error_15;
            break;
        case 10017:
            msgId = ResourceStrings.sina_error_16;
            break;
        case 10018:
            msgId = ResourceStrings.sina_error_17;
            break;
        case 10020:
            msgId = ResourceStrings.sina_error_18;
            break;
        case 10021:
            msgId = ResourceStrings.sina_error_19;
            break;
        case 10022:
            msgId = ResourceStrings.sina_error_20;
            break;
        case 10023:
            msgId = ResourceStrings.sina_error_21;
            break;
        case 10024:
            msgId = ResourceStrings.sina_error_22;
            break;
        case 20001:
            msgId = ResourceStrings.sina_error_23;
            break;
        case 20002:
            msgId = ResourceStrings.sina_error_24;
            break;
        case 20003:
            msgId = ResourceStrings.sina_error_25;
            break;
        case 20005:
            msgId = ResourceStrings.sina_error_26;
            break;
        case 20006:
            msgId = ResourceStrings.sina_error_27;
            break;
        case 20007:
            msgId = ResourceStrings.sina_error_28;
            break;
        case 20008:
            msgId = ResourceStrings.sina_error_29;
            break;
        case 20009:
            msgId = ResourceStrings.sina_error_30;
            break;
        case 20012:
            msgId = ResourceStrings.sina_error_31;
            break;
        case 20013:
            msgId = ResourceStrings.sina_error_32;
            break;
        case 20014:
            msgId = ResourceStrings.sina_error_33;
            break;
        case 20015:
            msgId = ResourceStrings.sina_error_34;
            break;
        case 20016:
            msgId = ResourceStrings.sina_error_35;
            break;
        case 20017:
            msgId = ResourceStrings.sina_error_36;
            break;
        case 20018:
            msgId = ResourceStrings.sina_error_37;
            break;
        case 20019:
            msgId = ResourceStrings.sina_error_38;
            break;
        case 20020:
            msgId = ResourceStrings.sina_error_39;
            break;
        case 20021:
            msgId = ResourceStrings.sina_error_40;
            break;
        case 20022:
            msgId = ResourceStrings.sina_error_41;
            break;
        case 20031:
            msgId = ResourceStrings.sina_error_42;
            break;
        case 20032:
            msgId = ResourceStrings.sina_error_43;
            break;
            
        // 20046 maps to sina_error_53, out of step with the cases around it.
        case 20046:
            msgId = ResourceStrings.sina_error_53;
            break;
        case 20101:
            msgId = ResourceStrings.sina_error_44;
            break;
        case 20102:
            msgId = ResourceStrings.sina_error_45;
            break;
        case 20103:
            msgId = ResourceStrings.sina_error_46;
            break;
        case 20104:
            msgId = ResourceStrings.sina_error_47;
            break;
        case 20109:
            msgId = ResourceStrings.sina_error_48;
            break;
        case 20111:
            msgId = ResourceStrings.sina_error_49;
            break;
        case 20201:
            msgId = ResourceStrings.sina_error_50;
            break;
        case 20203:
            msgId = ResourceStrings.sina_error_51;
            break;
        case 20204:
            msgId = ResourceStrings.sina_error_52;
            break;
        case 20506:
            msgId = ResourceStrings.sina_error_62;
            break;
        case 21311:
            msgId = ResourceStrings.sina_error_54;
            break;
        // These seven codes skip the message lookup and return the framework result for -1002
        // instead of a Sina message.
        case 21314:
        case 21315:
        case 21316:
        case 21317:
        case 21327:
        case 21332:
        case 21501:
            return ShareResult.fromCode(getContext(), -1002);
        case 21312:
            msgId = ResourceStrings.sina_error_56;
            break;
        case 21313:
            msgId = ResourceStrings.sina_error_55;
            break;
        case 21318:
            msgId = ResourceStrings.sina_error_58;
            break;
        case 21319:
            msgId = ResourceStrings.sina_error_59;
            break;
        case 21320:
            msgId = ResourceStrings.sina_error_60;
            break;
        case 21321:
            msgId = ResourceStrings.sina_error_61;
            break;
        }
        // The string is resolved once after the switch, so each case only chooses msgId.
        String message = getContext().getString(msgId);
        if(msgId == ResourceStrings.share_error_unknow) {
            message = message + "("+errcode+")";
        }
        return new ShareResult(errcode, message);
    }
}
