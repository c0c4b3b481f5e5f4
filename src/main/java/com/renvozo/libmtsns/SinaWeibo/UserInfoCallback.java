/*
 * Handles the users/show reply for a UserInfoParams request. A JSON object with an id is cached
 * through SinaWeiboPrefs and reported with the parsed SinaUserInfo; anything else becomes an error
 * result for the request's own listener. Nothing is reported once the platform's context is gone.
 */
package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.SinaWeibo.prefs.SinaWeiboPrefs;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.net.api.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the users/show reply and reports it as a SinaUserInfo.
 */
class UserInfoCallback extends RequestCallback {
    /**
     * Package-visible because SinaWeiboApi reads weibo from the callback to find the base URL.
     */
    final PlatformSinaWeibo weibo;
    private final UserInfoParams request;

    UserInfoCallback(PlatformSinaWeibo weibo, UserInfoParams request) {
        this.weibo = weibo;
        this.request = request;
    }

    @Override
    public boolean onRequestSuccess(String namespace, long requestId, String result) {
        if (!weibo.isContextValid()) {
            return false;
        }
        ShareResult shareResult;
        try {
            // String.valueOf turns a null body into "null", which fails to parse and ends in the
            // -1006 result.
            JSONObject jsonObject = new JSONObject(String.valueOf(result));
            if (jsonObject.has("id")) {
                SinaWeiboPrefs.saveUserInfo(weibo.getContext(), result);
                shareResult = ShareResult.fromCode(weibo.getContext(), 0);
                weibo.notifyResult(request.getAction(), shareResult, request.listener, SinaWeiboPrefs.getUserInfo(weibo.getContext()));
                return true;
            }
            // A reply without an id is mapped by its error_code, and with no code, -1006 goes to
            // mapSinaError.
            shareResult = weibo.mapSinaError(jsonObject.optInt("error_code", -1006));
        } catch (JSONException e) {
            shareResult = ShareResult.fromCode(weibo.getContext(), -1006);
        }
        weibo.notifyResult(request.getAction(), shareResult, request.listener);
        return false;
    }

    @Override
    public void onRequestFailure(String namespace, long requestId, int curr, Exception e) {
        if (!weibo.isContextValid()) {
            return;
        }
        ShareResult shareResult = ShareResult.fromCode(weibo.getContext(), -1005);
        weibo.notifyResult(request.getAction(), shareResult, request.listener);
    }
}
