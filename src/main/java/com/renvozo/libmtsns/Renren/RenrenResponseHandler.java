/*
 * Turns HTTP outcomes into ShareResult notifications for one LoginRequest, reporting each through
 * platform.notifyResult with the request's action code and listener. A failure maps to code -1005.
 * A successful body that parses as an album list is saved to prefs and reported as code 0 with the
 * list. A JSON body with error_code goes through the platform's error mapping, and anything else
 * becomes -1006. Nothing is reported once the platform's context is no longer valid.
 */
package com.renvozo.libmtsns.Renren;

import com.renvozo.libmtsns.Renren.prefs.RenrenPrefs;
import com.renvozo.libmtsns.Renren.ui.AlbumInfo;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.net.api.RequestCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RenrenResponseHandler extends RequestCallback {

    final PlatformRenren  platform;

    private final LoginRequest request;

    RenrenResponseHandler(PlatformRenren platform, LoginRequest request) {
        this.platform = platform;
        this.request = request;
    }

    @Override
    public void onRequestFailure(String requestUrl, long id, int statusCode, Exception report) {
        if (!platform.isContextValid()) {
            return;
        }
        ShareResult result = ShareResult.fromCode(platform.getContext(), -1005);
        platform.notifyResult(request.getAction(), result, request.listener);
    }

    @Override
    public boolean onRequestSuccess(String requestUrl, long id, String responseBody) {
        if (!platform.isContextValid()) {
            return false;
        }

        // A null body, or JSON with neither an album list nor error_code, falls through to the
        // generic -1006 result below.
        if (responseBody != null) {
            try {
                List<AlbumInfo> list = RenrenPrefs.parseAlbumList(platform.getContext(), responseBody);
                if (list != null) {
                    RenrenPrefs.saveAlbumInfo(platform.getContext(), responseBody);
                    ShareResult result = ShareResult.fromCode(platform.getContext(), 0);
                    platform.notifyResult(request.getAction(), result, request.listener, list);
                    return true;
                }
                JSONObject json = new JSONObject(responseBody);
                if (json.has("error_code")) {
                    int errorCode = json.getInt("error_code");
                    platform.notifyResult(request.getAction(), platform.mapErrorCode(errorCode), request.listener);
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON is reported with code -1006 and the parser's own message instead
                // of the code's looked-up text.
                ShareResult err = new ShareResult(-1006, e.getMessage());
                platform.notifyResult(request.getAction(), err, request.listener);
                return false;
            }
        }

        platform.notifyResult(request.getAction(),
                ShareResult.fromCode(platform.getContext(), -1006),
                request.listener);
        return false;
    }
}
