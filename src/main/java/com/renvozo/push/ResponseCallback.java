/*
 * Handles the push request's outcome. Failures and empty bodies call notifyFailure. Other
 * responses are handled only while listeners are registered: when onlyFromCache is false the
 * response goes through handleCachedResponse (isCache true) and is kept as pendingResponse;
 * otherwise it goes to handleResponse with isCache false.
 */
package com.renvozo.push;

import android.text.TextUtils;

import com.renvozo.library.net.RequestCallback;
import com.renvozo.library.log.Logger;

class ResponseCallback extends RequestCallback<String> {
	private final boolean onlyFromCache;

    ResponseCallback(boolean onlyFromCache) {
		this.onlyFromCache = onlyFromCache;
	}

	@Override
	public void onFailure(int responseCode, int errorCode, Exception exception) {
		super.onFailure(responseCode, errorCode, exception);
		PushAgent.notifyFailure();
	}

	@Override
	public void onSuccess(int responseCode, String response, String responseHeaders) {
		super.onSuccess(responseCode, response, responseHeaders);

		Logger.info("xqm " + PushAgent.TAG + " onFinish " + response);

        // With no listeners the response is dropped and not stored in pendingResponse, so a later
        // addListener has nothing to replay.
        if (PushAgent.listeners.size() > 0) {
			if (TextUtils.isEmpty(response)) {
				PushAgent.notifyFailure();
			} else if (!onlyFromCache) { //  从push请求的响应
				/* make response cached for waiting for adding a listener */
				PushAgent.handleCachedResponse(response);
				
				// Stored after handling, so listeners added later get this response replayed.
				PushAgent.pendingResponse = response;
			} else { // 从缓存响应
				PushAgent.handleResponse(response, false);
			}
		}
	}
}
