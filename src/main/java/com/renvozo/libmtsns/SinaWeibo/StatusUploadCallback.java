/*
 * Handles the reply to a status upload the same way StatusPostCallback handles a post. An id means
 * code 0 and an error_code goes through mapSinaError. Invalid JSON or a missing error_code gives
 * -1006, and a transport failure gives -1005; all of these go to the StatusParams listener.
 * Progress below 100 is not passed on.
 */
package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.net.api.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class StatusUploadCallback extends RequestCallback {
    final PlatformSinaWeibo weibo;
    private final StatusParams request;

    StatusUploadCallback(final PlatformSinaWeibo weibo, StatusParams request) {
        this.weibo = weibo;
        this.request = request;
    }

    @Override
    public boolean onRequestSuccess(String namespace, long requestId, String result) {
        boolean isSuccess = false;
        // With a null result the method returns false and the listener receives nothing.
        if (!weibo.isContextValid() || result == null) {
            return isSuccess;
        }
        ShareResult shareResult = null;

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("id")) {
                shareResult = ShareResult.fromCode(weibo.getContext(), 0);
                weibo.notifyResult(request.getAction(), shareResult, request.listener);
                // The return value is true only here, so a mapped error still returns false.
                isSuccess = true;
            } else {
                // If error_code is absent, getInt throws, and the catch reports -1006 and returns
                // false.
                int errCode = jsonObject.getInt("error_code");
                shareResult = weibo.mapSinaError(errCode);
                weibo.notifyResult(request.getAction(), shareResult, request.listener);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            weibo.notifyResult(request.getAction(), ShareResult.fromCode(weibo.getContext(), -1006), request.listener);
        }
        return isSuccess;
    }

    @Override
    public void onRequestProgress(String namespace, long requestId, int progress) {
        if (!weibo.isContextValid()) {
            return;
        }
        // For example 50 is dropped and 100 is forwarded, so only completion reaches the listener.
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
    }
}
