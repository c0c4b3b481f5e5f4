/*
 * Reports the reply to a Weibo status post to the StatusParams listener. A parseable reply becomes
 * code 0 when it has an id and a mapSinaError result otherwise. Invalid JSON becomes -1006 and a
 * transport failure -1005. Progress is forwarded only once it reaches 100.
 */
package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.net.api.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class StatusPostCallback extends RequestCallback {
    final PlatformSinaWeibo weibo;
    private final StatusParams request;

    StatusPostCallback(PlatformSinaWeibo weibo, StatusParams request) {
        this.weibo = weibo;
        this.request = request;
    }

    @Override
    public boolean onRequestSuccess(String namespace, long requestId, String result) {
        boolean isSuccess = false;
        // A null result returns false without notifying the listener, unlike invalid JSON, which
        // reports -1006.
        if (!weibo.isContextValid() || result == null) {
            return isSuccess;
        }
        ShareResult shareResult = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // An "id" key means the post succeeded. Otherwise error_code is mapped through
            // mapSinaError.
            if (jsonObject.has("id")) {
                shareResult = ShareResult.fromCode(weibo.getContext(), 0);
                weibo.notifyResult(request.getAction(), shareResult, request.listener);
                isSuccess = true;
            } else {
                // getInt throws when error_code is absent, so such a body ends in the catch, which
                // reports -1006.
                int errCode = jsonObject.getInt("error_code");
                shareResult = weibo.mapSinaError(errCode);
                weibo.notifyResult(request.getAction(), shareResult, request.listener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            weibo.notifyResult(request.getAction(), ShareResult.fromCode(weibo.getContext(), -1006), request.listener);
        }
        // True only on the id branch; a mapped error or a parse failure returns false.
        return isSuccess;
    }


    @Override
    public void onRequestProgress(String namespace, long requestId, int progress) {
        if (!weibo.isContextValid()) {
            return;
        }
        // The listener only sees values of 100 or more: for example 40 and 80 are dropped and 100
        // is passed on.
        if (progress >= 100) {
            weibo.notifyProgress(request.getAction(), progress, request.listener);
        }
    }

    @Override
    public void onRequestFailure(String namespace, long requestId, int curr, Exception e) {
        if (!weibo.isContextValid()) {
            return;
        }
        ShareResult shareResult = ShareResult.fromCode(weibo.getContext(), -1005);
        weibo.notifyResult(request.getAction(), shareResult, request.listener);
        return;
    }
}
