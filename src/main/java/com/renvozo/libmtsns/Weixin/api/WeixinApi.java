/*
 * Builds GET requests to the WeChat open API and sends them asynchronously through HttpManager.
 * Both calls turn their arguments into an ordered RequestParam list and encode it with HttpUtil
 * after the base URL and path. The callback handles the reply.
 */
package com.renvozo.libmtsns.Weixin.api;

import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.Weixin.PlatformWeixinConfig;
import com.renvozo.libmtsns.Weixin.UserInfoRequest;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.http.manager.HttpManager;
import com.renvozo.libmtsns.net.api.RequestCallback;
import com.renvozo.libmtsns.net.http.HttpUtil;
import com.renvozo.libmtsns.net.http.RequestParam;
import com.renvozo.libmtsns.net.model.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信开放平台接口：用授权码换access token，获取用户信息；地址取自PlatformWeixinConfig的ApiUrl
 */
public class WeixinApi {
	private static final String ACCESS_TOKEN_PATH = "oauth2/access_token";
	private static final String USER_INFO_PATH = "userinfo";

	public static void requestAccessToken(String appKey, String secret, String code, RequestCallback callback) {
		List<RequestParam> params = new ArrayList<RequestParam>();
		params.add(new RequestParam("appid", appKey));
		params.add(new RequestParam("secret", secret));
		params.add(new RequestParam("code", code));
		// The standard OAuth 2.0 grant for exchanging an authorization code; code must be the
		// value WeChat returned from authorization.
		params.add(new RequestParam("grant_type", "authorization_code"));
		get(ACCESS_TOKEN_PATH, params, callback);
	}

	public static void requestUserInfo(String accessToken, String openId, UserInfoRequest request, RequestCallback callback) {
		List<RequestParam> params = new ArrayList<RequestParam>();
		params.add(new RequestParam("access_token", accessToken));
		params.add(new RequestParam("openid", openId));
		get(USER_INFO_PATH, params, callback);
	}

	private static void get(String path, List<RequestParam> params, RequestCallback callback) {
		// Needs a PlatformWeixin already made through PlatformManager, because the one-argument
		// getPlatform returns null otherwise; the URL must end with a slash, since path is
		// appended directly.
		String apiUrl = ((PlatformWeixinConfig) PlatformManager.getPlatform(PlatformWeixin.class).getPlatformConfig()).getApiUrl();
		HttpManager.getInstance().requestAsync(callback, new HttpRequest(apiUrl + path + "?" + HttpUtil.encodeParams(params), null));
	}
}
