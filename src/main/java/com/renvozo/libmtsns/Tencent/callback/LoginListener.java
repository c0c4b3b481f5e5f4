/*
 * Loads the login reply's token and openid into the shared Tencent instance. Only when the SDK
 * then reports a valid session does it save them and let the waiting request continue. Every
 * outcome is reported under ACTION_LOGIN.
 */
package com.renvozo.libmtsns.Tencent.callback;

import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Tencent.store.SessionStore;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 登录回调：保存登录信息，报告登录结果，成功后继续
 */
public class LoginListener extends ResponseListener {
	private final PlatformTencent platform;
	private final ShareCallback callback;

	public LoginListener(PlatformTencent platform, ShareCallback callback) {
		this.platform = platform;
		this.callback = callback;
	}

	@Override
	public void handleResponse(JSONObject response) {
		String token = response.optString("access_token");
		// optLong gives 0 when expires_in is missing, and that reaches the SDK as "0".
		long expiresIn = response.optLong("expires_in");
		String openId = response.optString("openid");
		Tencent tencent = platform.getTencent();
		tencent.setAccessToken(token, String.valueOf(expiresIn));
		tencent.setOpenId(openId);
		if (!tencent.isSessionValid()) {
			platform.notifyResult(PlatformTencent.ACTION_LOGIN, ShareResult.fromCode(platform.getContext(), -1006));
			return;
		}
		// Saved only after the SDK accepts the session, so an invalid reply never overwrites the
		// stored one.
		SessionStore.saveAccessToken(platform.getContext(), token, expiresIn, openId, true);
		platform.notifyResult(PlatformTencent.ACTION_LOGIN, ShareResult.fromCode(platform.getContext(), 0));
		// Runs after the login result is reported, so listeners see the login before the resumed
		// share starts.
		callback.onSuccess();
	}

	@Override
	public void onError(UiError e) {
		platform.notifyResult(PlatformTencent.ACTION_LOGIN, new ShareResult(-1006, e.errorMessage));
	}

	@Override
	public void onCancel() {
		platform.notifyCancel(PlatformTencent.ACTION_LOGIN);
	}
}
