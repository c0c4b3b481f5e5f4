/*
 * Handles the response to the Renren user-info request started by PlatformRenren.fetchUserInfo.
 * The body is read as a JSON array whose first record either holds uid and name, which are saved
 * to RenrenPrefs and returned, or holds an error_code mapped through mapErrorCode. Results go to
 * the request's listener and are skipped when the context is invalid.
 */
package com.renvozo.libmtsns.Renren;

import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.Renren.prefs.RenrenPrefs;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.net.api.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RenrenUserInfoCallback extends RequestCallback {
    final PlatformRenren renren;
    private final ShareRequest request;

    RenrenUserInfoCallback(PlatformRenren renren, ShareRequest request) {
        this.renren = renren;
        this.request = request;
    }

    @Override
    public void onRequestFailure(String requestUrl, long responseCode,
                               int udid, Exception e) {
        // A network failure is reported as -1005 with the text ShareResult.fromCode gives it.
        if (renren.isContextValid()) {
            renren.notifyResult(request.getAction(),
                    ShareResult.fromCode(renren.getActivity(), -1005), request.listener);
        }
    }

    @Override
    public boolean onRequestSuccess(String requestUrl, long responseCode,
                                 String json) {
        if (renren.isContextValid()) {
            if (json != null) {
                try {
                    // A body that is a JSON object rather than an array throws here and ends in
                    // the generic failure below.
                    JSONArray records = new JSONArray(json);

                    if (records != null && records.length() > 0) {// 返回的是数组，取第一条记录
                        JSONObject record = records.getJSONObject(0);

                        // Both keys must be present. A record with only one of them and no
                        // error_code falls through to the failure below.
                        if (record.has("uid") && record.has("name")) {

                            // 两个值都是存在的
                            String uid = record.getString("uid");
                            String name = record.getString("name");

                            // 保存用户信息
                            RenrenPrefs.saveUid(renren.getActivity(), uid);
                            // Saving before notifying means the cache already holds the new name
                            // when the listener runs, so later fetchUserInfo calls can answer from
                            // it.
                            RenrenPrefs.saveUserName(renren.getActivity(), name);
                            renren.notifyResult(request.getAction(),
                                    ShareResult.fromCode(renren.getActivity(), 0), request.listener, name);
                            return true;
                        } else if (record.has("error_code")) {
                            int err = record.getInt("error_code");
                            renren.notifyResult(request.getAction(), renren.mapErrorCode(err), request.listener);
                            return false;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A null body, an empty array, bad JSON or an unrecognised record all end here with
            // -1006 and the user-info failure text.
            renren.notifyResult(request.getAction(),
                    new ShareResult(-1006,
                            renren.getActivity().getString(ResourceStrings.renren_share_get_userinfo_faild)), request.listener);
        }
        return false;
    }

}
