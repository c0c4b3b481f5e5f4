/*
 * Turns the reply to a friend-list request into a list of nickname strings and hands it, with a
 * result code, to the UserParams listener. Success requires the whole body to parse as a JSON
 * array whose every element has a nickname. Otherwise -1006 is reported with whatever names were
 * gathered. A transport failure reports -1005.
 */
package com.renvozo.libmtsns.SinaWeibo;

import java.util.ArrayList;

import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.net.api.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendListCallback extends RequestCallback {
    final PlatformSinaWeibo weibo;
    private final UserParams request;

    FriendListCallback(PlatformSinaWeibo weibo, UserParams request) {
        this.weibo = weibo;
        this.request = request;
    }


    @Override
    public boolean onRequestSuccess(String namespace, long requestId, String result) {


        boolean success = false;
        if (!weibo.isContextValid()) {
            return success;
        }

        // Filled in array order and sent on both the success and the -1006 path. Example: for
        // three elements where the third lacks nickname, getString throws on it and the listener
        // gets -1006 with the first two names.
        ArrayList nickArray = new ArrayList();
        if(result!= null){
            try {
                // An empty array "[]" succeeds with an empty list; a null result skips parsing and
                // reports -1006 with an empty list.
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    nickArray.add(jsonObject.getString("nickname"));
                }
                ShareResult shareResult = ShareResult.fromCode(weibo.getContext(), 0);
                weibo.notifyResult(request.getAction(), shareResult, request.listener, nickArray);
                success = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(!success){
            ShareResult shareResult = ShareResult.fromCode(weibo.getContext(), -1006);
            weibo.notifyResult(request.getAction(), shareResult, request.listener, nickArray);
        }

        return success;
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
