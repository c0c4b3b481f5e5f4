/*
 * Receives the photo upload's network events and turns them into results for the request's
 * listener through PlatformRenren. Events are dropped when the platform's context is no longer
 * valid. Progress is forwarded as is and a transport failure becomes -1005. A response body is
 * read as JSON to choose between success, a mapped Renren error and a generic -1006.
 */
package com.renvozo.libmtsns.Renren;

import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.net.api.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传照片回调
 */
class RenrenUploadCallback extends RequestCallback {
    final PlatformRenren renren;
    private final UploadPhotoRequest request;

    RenrenUploadCallback(
            PlatformRenren renren, UploadPhotoRequest request) {
        this.renren = renren;
        this.request = request;
    }

    @Override
    public void onRequestProgress(String reqUrl, long useTime, int progress) {
        if (renren.isContextValid()) {
            renren.notifyProgress(request.getAction(), progress, request.listener);
        }
    }

    @Override
    public void onRequestFailure(String reqUrl, long useTime, int resCode, Exception exception) {
        if (renren.isContextValid()) {
            renren.notifyResult(request.getAction(),
                    ShareResult.fromCode(renren.getActivity(), -1005), request.listener);
        }
    }

    @Override
    public boolean onRequestSuccess(String reqUrl, long useTime, String result) {
        if (renren.isContextValid()) {
            // A response containing pid counts as success and returns true. One containing
            // error_code is mapped by mapErrorCode and returns false.
            if (result != null) {
                try {
                    JSONObject root = new JSONObject(result);
                    if (root.has("pid")) { // 上传成功
                        renren.notifyResult(request.getAction(),
                                ShareResult.fromCode(renren.getActivity(), 0), request.listener);
                        return true;
                    } else if (root.has("error_code")) {
                        int errorCode = root.getInt("error_code");
                        renren.notifyResult(request.getAction(), renren.mapErrorCode(errorCode), request.listener);
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached for a null body, unparseable JSON or JSON with neither key, all reported as
            // -1006.
            renren.notifyResult(request.getAction(),
                    ShareResult.fromCode(renren.getActivity(), -1006), request.listener);
        }
        // The return value is true only for a response containing pid.
        return false;
    }

}
