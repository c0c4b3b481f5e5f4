/*
 * Shares text and a local image to QQ Zone. doAction first checks for a usable session and
 * restores one from SessionStore if it can. Without a session, the request goes to login, whose
 * authorize step opens the SDK login with a LoginListener that resumes it. With a session, it
 * builds the share bundle and calls shareToQzone, and QzoneShareListener reports the outcome to
 * the request's listener.
 */
package com.renvozo.libmtsns.Tencent;

import android.app.Activity;
import android.os.Bundle;

import com.renvozo.libmtsns.Tencent.callback.LoginListener;
import com.renvozo.libmtsns.Tencent.callback.QzoneShareListener;
import com.renvozo.libmtsns.Tencent.store.SessionStore;
import com.renvozo.libmtsns.framwork.platform.BasePlatform;
import com.renvozo.libmtsns.framwork.platform.ShareCallback;
import com.renvozo.libmtsns.framwork.platform.ShareParams;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.tencent.tauth.Tencent;

/**
 * QQ空间平台：没有有效的登录信息时先登录，再分享文字和本地图片
 */
public class PlatformTencent extends BasePlatform {
	public static final int ACTION_LOGIN = 65537;
	public static final int ACTION_SHARE_QZONE = 1001;
	private static final String SCOPE = "all";

	private Tencent tencent;

	public PlatformTencent(Activity activity) {
		super(activity);
	}

	public Tencent getTencent() {
		if (tencent == null) {
			// Created lazily from the config's app key and the application context, then reused
			// for every later call.
			tencent = Tencent.createInstance(getPlatformConfig().getAppKey(), getContext().getApplicationContext());
		}
		return tencent;
	}

	/**
	 * Restores the session that SessionStore keeps when the SDK holds none.
	 */
	@Override
	public boolean isAuthorized() {
		return isContextValid() && SessionStore.ensureSession(getContext(), getTencent());
	}

	/**
	 * Without a valid session the request runs again once the login succeeds.
	 */
	@Override
	public void doAction(ShareParams params) {
		// Other request types and a dead context are dropped without any result.
		if (!isContextValid() || !(params instanceof TencentShareRequest))
			return;
		TencentShareRequest request = (TencentShareRequest) params;
		if (!isAuthorized()) {
			login(request);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("req_type", request.shareType);
		bundle.putString("summary", request.summary);
		bundle.putString("imageLocalUrl", request.imagePath);
		// A -1001 result goes to the listener before the SDK call starts.
		notifyResult(request.getAction(), new ShareResult(-1001, ""), request.listener);
		getTencent().shareToQzone(getActivity(), bundle, new QzoneShareListener(this, request));
	}

	@Override
	protected void authorize(ShareCallback callback) {
		getTencent().login(getActivity(), SCOPE, new LoginListener(this, callback));
	}
}
