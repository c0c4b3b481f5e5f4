/*
 * Maps the SDK's three share outcomes to results for the request's own listener under the
 * request's action: 0 on any reply, -1006 with the SDK message on error, and -1008 on cancel.
 */
package com.renvozo.libmtsns.Tencent.callback;

import com.renvozo.libmtsns.Tencent.TencentShareRequest;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * QQ空间分享回调：结果交给请求的监听者
 */
public class QzoneShareListener extends ResponseListener {
	private final BasePlatform platform;
	private final TencentShareRequest request;

	public QzoneShareListener(BasePlatform platform, TencentShareRequest request) {
		this.platform = platform;
		this.request = request;
	}

	@Override
	public void handleResponse(JSONObject response) {
		// The reply body is not inspected, so any response counts as success.
		platform.notifyResult(request.getAction(), ShareResult.fromCode(platform.getContext(), 0), request.listener);
	}

	@Override
	public void onError(UiError e) {
		platform.notifyResult(request.getAction(), new ShareResult(-1006, e.errorMessage), request.listener);
	}

	@Override
	public void onCancel() {
		platform.notifyResult(request.getAction(), ShareResult.fromCode(platform.getContext(), -1008), request.listener);
	}
}
