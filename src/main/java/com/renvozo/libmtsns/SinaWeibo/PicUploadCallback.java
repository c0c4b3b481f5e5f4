/*
 * Tracks one picture upload of a multi-picture status post. Each successful reply appends its
 * pic_id to the picIds list passed in by the caller. When onAllRequestsDone fires, the collected
 * ids are joined with commas and handed with the token and StatusParams to
 * PlatformSinaWeibo.postStatus. Failed replies report through mapSinaError, and progress is
 * rescaled by total over count before it reaches the listener.
 */
package com.renvozo.libmtsns.SinaWeibo;

import java.util.List;

import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.net.api.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class PicUploadCallback extends RequestCallback {
    final PlatformSinaWeibo weibo;
    /**
     * Written by onRequestSuccess and read by onAllRequestsDone; null entries are skipped when
     * joined.
     */
    private final List<String> picIds;
    private final String token;
    private final StatusParams request;
    private final int total;
    private final int count;

    PicUploadCallback(PlatformSinaWeibo weibo, List<String> picIds, String token, StatusParams request, int total, int count) {
        this.weibo = weibo;
        this.picIds = picIds;
        this.token = token;
        this.request = request;
        this.total = total;
        this.count = count;
    }

    @Override
    public void onAllRequestsDone() {
        if (!weibo.isContextValid()) {
            return;
        }
        String ids = null;
        // An empty list leaves ids null; otherwise null entries are skipped and the trailing comma
        // removed, so ["a", null, "b"] becomes "a,b".
        if (picIds.size() > 0) {
            StringBuilder strBuilder = new StringBuilder();
            for (Object anArr : picIds) {
                String id = (String) anArr;
                if (id != null) {
                    strBuilder.append(id).append(",");
                }
            }
            if (strBuilder.length() > 0) {
                strBuilder.deleteCharAt(strBuilder.length() - 1);
            }
            ids = strBuilder.toString();
        }
        // No earlier error is checked here; postStatus gets whatever ids were collected.
        weibo.postStatus(ids, token, request);
    }

    @Override
    public boolean onRequestSuccess(String namespace, long requestId, String result) {
        if (!weibo.isContextValid()) {
            return false;
        }
        JSONObject jsonObject = null;
        // Starts at -1006, so a null result or unparseable JSON is passed to mapSinaError as
        // -1006.
        int errCode = -1006;
        try {
            if (result != null) {
                jsonObject = new JSONObject(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            if (jsonObject.has("pic_id")) {
                String id = jsonObject.optString("pic_id");
                picIds.add(id);
                errCode = 0;
            } else {
                // A body with neither pic_id nor error_code also falls back to -1006.
                errCode = jsonObject.optInt("error_code", -1006);
            }
        }
        if (errCode == 0) {
            // A success notifies no one here; it only adds the id to picIds.
            return true;
        } else {
            ShareResult shareResult = weibo.mapSinaError(errCode);
            weibo.notifyResult(request.getAction(), shareResult, request.listener);
            return false;
        }
    }

    @Override
    public void onRequestProgress(String namespace, long executeTime, int progress) {
        if (!weibo.isContextValid()) {
            return;
        }
        // The float cast avoids integer division: total 3 and count 1 give a factor of 3.0, so a
        // raw progress of 20 is reported as 60. With count 0 the factor is infinite and any
        // positive progress becomes Integer.MAX_VALUE.
        float f = (float) total / count;
        progress = (int) (progress * f);
        weibo.notifyProgress(request.getAction(), progress, request.listener);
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
