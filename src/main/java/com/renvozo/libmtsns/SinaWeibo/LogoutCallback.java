/*
 * Handles the reply to a logout request for a SessionParams caller. A result field equal to true,
 * ignoring case, clears every stored Weibo value through SinaWeiboPrefs.clearAll and reports code
 * 0 with the logout-success string. Any other parseable body is mapped from error_code by
 * mapSinaError. An empty body or invalid JSON reports -1006, and a transport failure reports -1003
 * with the logout-failed string.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.text.TextUtils;

import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.SinaWeibo.prefs.SinaWeiboPrefs;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.net.api.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutCallback extends RequestCallback {
    final PlatformSinaWeibo weibo;
    private final SessionParams request;

    LogoutCallback(PlatformSinaWeibo weibo, SessionParams request) {
        this.weibo = weibo;
        this.request = request;
    }

    @Override
    public boolean onRequestSuccess(String namespace, long requestId, String result) {
        boolean success = false;
        Logger.info("taskCallback:" + result);
        if (!weibo.isContextValid()) {
            return false;
        }
        JSONObject jsonObject = null;
        ShareResult shareResult;
        if (TextUtils.isEmpty(result) == false) {
            try {
                jsonObject = new JSONObject(result);
                // optString reads a JSON boolean true and the string "True" alike as text, and
                // equalsIgnoreCase matches both.
                String value = jsonObject.optString("result");
                Logger.info("value " + value);
                if ("true".equalsIgnoreCase(value)) {
                    //反馈成功
                    // 清空当前 Token
                    SinaWeiboPrefs.clearAll(weibo.getContext());
                    shareResult = new ShareResult(0, weibo.getContext().getString(ResourceStrings.weibosdk_demo_logout_success));
                    weibo.notifyResult(request.getAction(), shareResult, request.listener);
                    success = true;
                    return true;
                }

                // optInt gives 0 when error_code is missing, and that value is passed to
                // mapSinaError.
                int errCode = jsonObject.optInt("error_code");
                shareResult = weibo.mapSinaError(errCode);
                weibo.notifyResult(request.getAction(), shareResult, request.listener);
                return success;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Only reached after an empty result or a JSONException, since both branches inside the
        // try return.
        if (!success) {
            shareResult = ShareResult.fromCode(weibo.getContext(), -1006);
            weibo.notifyResult(request.getAction(), shareResult, request.listener);
        }
        return success;
    }

    @Override
    public void onRequestFailure(String namespace, long requestId, int curr, Exception e) {
        if (!weibo.isContextValid()) {
            return;
        }
        // Unlike the other callbacks, failure here uses -1003 with a fixed string instead of
        // ShareResult.fromCode.
        ShareResult shareResult = new ShareResult(-1003, weibo.getContext().getString(ResourceStrings.weibosdk_demo_logout_failed));
        weibo.notifyResult(request.getAction(), shareResult, request.listener);
    }
}
