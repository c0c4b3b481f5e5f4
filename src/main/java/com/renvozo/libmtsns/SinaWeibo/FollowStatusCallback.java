/*
 * Parses the reply to a follow-status request and reports it to the AlbumParams listener through
 * PlatformSinaWeibo.notifyResult. A body with a source object yields code 0 plus the followed_by
 * flag, and a body with error_code is mapped by mapSinaError. Everything else, including
 * unparseable JSON, ends as -1006 with Boolean.FALSE. A transport failure reports -1005 without an
 * extra value.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.net.api.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class FollowStatusCallback extends RequestCallback {
    final PlatformSinaWeibo weibo;
    private final AlbumParams request;

    FollowStatusCallback(PlatformSinaWeibo weibo, AlbumParams request) {
        this.weibo = weibo;
        this.request = request;
    }

    @Override
    public boolean onRequestSuccess(String namespace, long requestId, String result) {
        // Stays false and is returned by every path except the source branch.
        boolean followed = false;
        if (!weibo.isContextValid()) {
            return false;
        }
        JSONObject jsonObject = null;
        ShareResult shareResult;
        if (TextUtils.isEmpty(result) == false) {
            try {
                jsonObject = new JSONObject(result);
                if (jsonObject.has("source")) {
                    // getJSONObject throws if source is not an object, which lands in the catch
                    // and then in the -1006 fallback.
                    JSONObject sourceObject = jsonObject.getJSONObject("source");
                    // optBoolean gives false when followed_by is missing, so any source object
                    // produces a code-0 result, and a missing followed_by reads as not followed.
                    Boolean followedBy = sourceObject.optBoolean("followed_by");
                    if (followedBy != null) {
                        shareResult = ShareResult.fromCode(weibo.getContext(), 0);
                        weibo.notifyResult(request.getAction(), shareResult, request.listener, followedBy);
                        return followedBy;
                    }
                }
                if (jsonObject.has("error_code")) {
                    // getInt throws on a non-numeric error_code, which also ends in the -1006
                    // fallback.
                    int errCode = jsonObject.getInt("error_code");
                    shareResult = weibo.mapSinaError(errCode);
                    weibo.notifyResult(request.getAction(), shareResult, request.listener);
                    return followed;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached when neither the "source" nor the error_code branch returned, and it sends -1006
        // with Boolean.FALSE.
        shareResult = ShareResult.fromCode(weibo.getContext(), -1006);
        weibo.notifyResult(request.getAction(), shareResult, request.listener, Boolean.FALSE);
        return followed;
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
