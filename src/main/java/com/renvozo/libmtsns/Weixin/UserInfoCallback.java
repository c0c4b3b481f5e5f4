/*
 * Turns the user-info reply into a WeixinUserInfo, stores the raw JSON through WeixinStore and
 * notifies the request's listener. Unlike AccessTokenCallback, it dismisses its dialog by posting
 * a DialogDismisser to the activity's UI thread, and only while the dialog is showing.
 */
package com.renvozo.libmtsns.Weixin;

import android.app.Dialog;
import android.text.TextUtils;

import com.renvozo.libmtsns.Weixin.bean.WeixinUserInfo;
import com.renvozo.libmtsns.Weixin.util.WeixinStore;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.net.api.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the user-info reply and reports the outcome under request.getAction() to the request's own
 * listener.
 */
class UserInfoCallback extends RequestCallback {
	private final UserInfoRequest request;
	final PlatformWeixin platform;
	private final Dialog dialog;

	UserInfoCallback(PlatformWeixin platform, Dialog d, UserInfoRequest req) {
		this.platform = platform;
		this.dialog = d;
		this.request = req;
	}

	@Override
	public void onRequestFailure(String url, long requestId, int statusCode, Exception ex) {
		// The -1005 failure is reported even when the context is no longer valid; only the
		// dismissal depends on it.
		if (dialog != null && dialog.isShowing() && platform.isContextValid()) {
			platform.getActivity().runOnUiThread(new DialogDismisser(this, dialog));
		}
		platform.notifyResult(request.getAction(),
				ShareResult.fromCode(platform.getActivity(), -1005),
				request.listener);
	}

	@Override
	public boolean onRequestSuccess(String url, long requestId, String response) {
		if (!platform.isContextValid()) {
			return false;
		}
		if (dialog != null && dialog.isShowing()) {
			platform.getActivity().runOnUiThread(new DialogDismisser(this, dialog));
		}

		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);
				// An errcode field marks a Weixin error reply, which platform.mapErrorCode
				// translates instead of passing it through.
				if (json.has("errcode")) {
					int errorCode = json.getInt("errcode");
					platform.notifyResult(request.getAction(),
							platform.mapErrorCode(errorCode),
							request.listener);
					return false;
				}

				WeixinUserInfo userInfo = WeixinStore.parseUserInfo(response);
				// Success needs both a parsed user object and a successful save; if either fails,
				// or parsing throws, control falls through to the -1006 result.
				if(null != userInfo && WeixinStore.saveUserInfo(platform.getActivity(), response)) {
					platform.notifyResult(request.getAction(), 
							ShareResult.fromCode(platform.getActivity(), 0),
							request.listener,
							userInfo);
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		platform.notifyResult(request.getAction(),
				ShareResult.fromCode(platform.getActivity(), -1006),
				request.listener);
		return false;
	}
}
