/*
 * Reports the outcome of a follow request for a TimelineParams caller. A reply with an id counts
 * as success and sends Boolean.TRUE. A reply carrying both error_code and error goes through
 * mapSinaError with Boolean.FALSE. Any other body, an empty one or invalid JSON gets -1006 with
 * Boolean.FALSE, and the return value mirrors the Boolean sent.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.text.TextUtils;

import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.net.api.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class FriendshipCallback extends RequestCallback {
    final PlatformSinaWeibo weibo;
    private final TimelineParams request;

    FriendshipCallback(PlatformSinaWeibo weibo, TimelineParams request) {
        this.weibo = weibo;
        this.request = request;
    }

    @Override
    public boolean onRequestSuccess(String namespace, long requestId, String result) {
        boolean followed = false;
        // Logged before the context check, so the raw reply is logged even when nothing is
        // reported.
        Logger.info(" taskCallback: " + result);
        if (!weibo.isContextValid()) {
            return false;
        }
        JSONObject jsonObject;
        ShareResult shareResult;
        if (TextUtils.isEmpty(result) == false) {
            try {
                jsonObject = new JSONObject(result);
                if (jsonObject.has("id")) {
                    shareResult = ShareResult.fromCode(weibo.getContext(), 0);
                    weibo.notifyResult(request.getAction(), shareResult, request.listener, Boolean.TRUE);
                    return true;
                } else if (jsonObject.has("error_code") && jsonObject.has("error")) {
                    // optInt is used because presence is already checked; a non-numeric value
                    // yields 0 instead of throwing.
                    int errCode = jsonObject.optInt("error_code");
                    shareResult = weibo.mapSinaError(errCode);
                    weibo.notifyResult(request.getAction(), shareResult, request.listener, Boolean.FALSE);
                    return followed;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        shareResult = ShareResult.fromCode(weibo.getContext(), -1006);
        weibo.notifyResult(request.getAction(), shareResult, request.listener, Boolean.FALSE);
        return followed;
    }

    @Override
    public void onRequestFailure(String namespace, long requestId, int curr, Exception e) {
        if (!weibo.isContextValid()) {
            return;
        }
        // A failure reports -1005 without the Boolean extra, unlike the success path.
        Logger.info("onError:" + curr + " e:" + e);
        ShareResult shareResult = ShareResult.fromCode(weibo.getContext(), -1005);
        weibo.notifyResult(request.getAction(), shareResult, request.listener);
    }
}
