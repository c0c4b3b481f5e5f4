/*
 * Handles the reply to the token request made with an authorization code, saving the access token
 * and openid through WeixinStore and reporting every outcome under action code 3005, the same code
 * AuthorizeRequest.getAction returns. Both callbacks first return silently if the platform's
 * context is no longer valid, then dismiss the optional dialog before notifying.
 */
package com.renvozo.libmtsns.Weixin;

import android.app.Dialog;
import android.text.TextUtils;

import com.renvozo.libmtsns.Weixin.util.WeixinStore;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.net.api.RequestCallback;

import org.json.JSONObject;

class AccessTokenCallback extends RequestCallback {
	final PlatformWeixin platform;
	private final Dialog dialog;

	AccessTokenCallback(PlatformWeixin platform, Dialog d) {
		this.platform = platform;
		this.dialog = d;
	}

	@Override
	public void onRequestFailure(String url, long requestId, int statusCode, Exception ex) {
		if (!platform.isContextValid()) {
			return;
		}

		if (dialog != null) {
			dialog.dismiss();
		}

		// A transport failure is reported with the library code -1005; statusCode and ex are not
		// passed on.
		platform.notifyResult(3005,
				ShareResult.fromCode(platform.getActivity(), -1005));
	}

	@Override
	public boolean onRequestSuccess(String url, long requestId, String response) {
		// 响应中含有 access_token，不写入日志
		Logger.debug("doRealAccesstokenByCode:" + (response == null ? 0 : response.length()));
		if (!platform.isContextValid()) {
			return false;
		}

		if (dialog != null) {
			dialog.dismiss();
		}

		// An empty response, a JSON parse error, or a missing expires_in or openid field all fall
		// through to the -1006 result below, and a missing field throws before anything is saved.
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);
				if (json.has("access_token")) {
					String accessToken = json.getString("access_token");
					int expiresIn = json.getInt("expires_in");
					String saveOpenId = json.getString("openid");
					WeixinStore.saveAccessToken(platform.getActivity(), accessToken);
					WeixinStore.saveOpenId(platform.getActivity(), saveOpenId);
					Logger.debug("doRealAccesstokenByCode:"
							+ " -expiresIn" + expiresIn + " saveOpenId:"
							+ saveOpenId);
					platform.notifyResult(3005,
							ShareResult.fromCode(platform.getActivity(), 0));
					return true;
				} else {
					// Without access_token the body is read as an error reply whose errcode and
					// errmsg are passed on unchanged; if either field is missing, the -1006 path
					// is taken instead.
					int errorCode = json.getInt("errcode");
					String msg = json.getString("errmsg");
					Logger.debug("doRealAccesstokenByCode:" + errorCode
							+ " -expiresIn" + msg);
					platform.notifyResult(3005,
							new ShareResult(errorCode, msg));
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.error(e.getMessage());
			}
		}

		platform.notifyResult(3005,
				ShareResult.fromCode(platform.getActivity(), -1006));
		return false;
	}
}
