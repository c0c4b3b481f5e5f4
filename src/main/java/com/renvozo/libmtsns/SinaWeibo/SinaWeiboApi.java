/*
 * Static wrappers that turn each Weibo request into one HttpRequest for the shared HttpManager.
 * The callback carries the PlatformSinaWeibo whose config gives the base URL, and the callback
 * also gets the reply. Tokens come from the caller or straight from SinaWeiboPrefs. Query calls
 * encode their values into the URL, and the others pass a parameter map.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.content.Context;

import com.renvozo.libmtsns.SinaWeibo.prefs.SinaWeiboPrefs;
import com.renvozo.libmtsns.http.manager.HttpManager;
import com.renvozo.libmtsns.net.model.HttpRequest;
import com.renvozo.libmtsns.net.api.RequestCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The Weibo open API calls of PlatformSinaWeibo, sent through HttpManager.
 */
class SinaWeiboApi {
    /**
     * Revokes the token; the reply is {"result":"true"}.
     */
    static void requestLogout(String token, SessionParams params, LogoutCallback callback) {
        // The token is URL-encoded, so a null token still gives a well-formed URL that ends in
        // access_token=.
        HttpManager.getInstance().requestAsync(callback, new HttpRequest(api(callback.weibo) + "oauth2/revokeoauth2?access_token=" + encode(token), null));
    }

    /**
     * Posts a status with the local picture; the reply is {id} or {error_code}.
     */
    static void uploadStatusPic(String token, StatusParams params, StatusUploadCallback callback) {
        Map<String, Object> statusParams = new HashMap<String, Object>();
        statusParams.put("access_token", token);
        statusParams.put("status", params.text);
        statusParams.put("pic", new File(params.localPicPath));
        // Latitude and longitude go out only as a pair; if either is null, both are left out.
        if (params.latitude != null && params.longitude != null) {
            statusParams.put("lat", params.latitude);
            statusParams.put("long", params.longitude);
        }
        // isAsync picks HttpManager's async or sync path, and the picture goes into the map as a
        // File, not a path string.
        send(params.isAsync, callback, new HttpRequest(api(callback.weibo) + "2/statuses/upload.json", statusParams));
    }

    /**
     * Follows the user uid; the reply is {id} or {error_code, error}.
     */
    static void requestFollow(Context context, TimelineParams params, FriendshipCallback callback) {
        Map<String, Object> followParams = new HashMap<String, Object>();
        followParams.put("access_token", SinaWeiboPrefs.getAccessToken(context));
        followParams.put("uid", params.uid);
        // Always asynchronous, and the token is read from SinaWeiboPrefs instead of being passed
        // in.
        HttpManager.getInstance().requestAsync(callback, new HttpRequest(api(callback.weibo) + "2/friendships/create.json", followParams));
    }

    /**
     * Asks whether the signed-in user follows uid; the reply is {source:{followed_by}}.
     */
    static void requestFollowStatus(Context context, AlbumParams params, FollowStatusCallback callback) {
        // params.uid goes in as source_id and the stored uid as target_id, each one encoded.
        String url = api(callback.weibo) + "2/friendships/show.json?access_token=" + encode(SinaWeiboPrefs.getAccessToken(context))
                + "&source_id=" + encode(params.uid) + "&target_id=" + encode(SinaWeiboPrefs.getUid(context));
        HttpManager.getInstance().requestAsync(callback, new HttpRequest(url, null));
    }

    /**
     * The follows whose names match keyword; the reply is an array of {nickname}.
     */
    static void requestFriendSearch(String token, UserParams params, FriendListCallback callback) {
        String url = api(callback.weibo) + "2/search/suggestions/at_users.json?type=0&access_token=" + encode(token)
                + "&q=" + encode(params.keyword);
        HttpManager.getInstance().requestAsync(callback, new HttpRequest(url, null));
    }

    /**
     * The user uid as users/show returns it.
     */
    static void requestUserInfo(String token, String uid, boolean async, UserInfoCallback callback) {
        String url = api(callback.weibo) + "2/users/show.json?access_token=" + encode(token) + "&uid=" + encode(uid);
        // Here the caller chooses sync or async through send.
        send(async, callback, new HttpRequest(url, null));
    }

    private static void send(boolean async, RequestCallback callback, HttpRequest request) {
        if (async) {
            HttpManager.getInstance().requestAsync(callback, request);
        } else {
            HttpManager.getInstance().requestSync(callback, request);
        }
    }

    /**
     * Casts the config, so the platform must carry a PlatformSinaWeiboConfig; paths are appended
     * directly, so the API URL must end with a slash.
     */
    private static String api(PlatformSinaWeibo weibo) {
        return ((PlatformSinaWeiboConfig) weibo.getPlatformConfig()).getApiUrl();
    }

    private static String encode(String value) {
        try {
            // Null becomes an empty string; for example, "12 3" encodes to "12+3".
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch does not run in practice.
            return "";
        }
    }
}
