/*
 * Base listener for Tencent SDK calls: onComplete logs every response and passes it to
 * handleResponse only when it is a JSONObject, which subclasses override; errors and cancels do
 * nothing unless a subclass overrides them.
 */
package com.renvozo.libmtsns.Tencent.callback;

import com.renvozo.libmtsns.framwork.util.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 腾讯接口回调的基类，JSON结果交给handleResponse处理
 */
public class ResponseListener implements IUiListener {

	@Override
	public void onComplete(Object response) {
		Logger.debug("Tencent:response" + (response != null ? response.toString() : null));
		if (response instanceof JSONObject) {
			handleResponse((JSONObject) response);
		}
	}

	public void handleResponse(JSONObject response) {

	}

	@Override
	public void onError(UiError e) {
	}

	@Override
	public void onCancel() {
	}
}
