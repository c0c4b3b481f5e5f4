/*
 * Receives the broadcast sent by WeixinEntryActivity.onResp and turns it into platform callbacks
 * keyed by platform.shareType. A message carrying authCode is treated as an authorization reply,
 * and any other message as a share result mapped from errCode.
 */
package com.renvozo.libmtsns.Weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.libmtsns.Weixin.util.WeixinStore;
import com.renvozo.libmtsns.ResourceStrings;
import com.renvozo.libmtsns.framwork.result.ShareResult;
import com.renvozo.libmtsns.framwork.util.Logger;
import com.renvozo.libmtsns.framwork.util.SnsUtils;

class WeixinResultReceiver extends BroadcastReceiver {
	final PlatformWeixin platform;

	WeixinResultReceiver(PlatformWeixin platform) {
		this.platform = platform;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!platform.isContextValid()) {
			return;
		}
		
		final String pack = intent.getStringExtra("package");
		final String currentPack = SnsUtils.getPackageName(context);
		Logger.debug("weixin receiver:" + pack + " curPack:" + currentPack);
		// Broadcasts whose package extra is missing or names another app are ignored, so only this
		// app's own responses reach the platform.
		if (TextUtils.isEmpty(pack) || !pack.equals(currentPack)) {
			return;
		}

		// A missing errCode reads as -1 and takes the default -1006 branch.
		final int errorCode = intent.getIntExtra("errCode", -1);
		String authCode = intent.getStringExtra("authCode");
		String transation = intent.getStringExtra("transation");
		Logger.info("Chat Receiver running errCode:" + errorCode
				+ " transation:" + transation);
		if (null != authCode) {
			Logger.info("from command_sendauth: errorCode:"
					+ errorCode + " currentAction " + platform.shareType);
			// An auth code with a non-zero error is dropped without any notification; on success
			// the code is saved, then shareType 3005 goes on to the token exchange and 3008
			// reports authorization directly.
			if (errorCode == 0) {
				WeixinStore.saveAuthCode(platform.getActivity(), authCode);
				if (platform.shareType == 3005) {
					platform.requestAccessToken(authCode);
				} else if (platform.shareType == 3008) {
					platform.notifyAuthorized();
				}
			}
		} else {
			switch (errorCode) {
			case 0: {
                // The success result carries whether the transaction began with "line_".
                boolean timeLine = SceneType.isTimeLine(transation);
                Logger.debug("isTimeLine:" + timeLine);
				platform.notifyResult(platform.shareType,
						ShareResult.fromCode(context, 0), null, timeLine);
				break;
			}
			case -4:
				platform.notifyResult(platform.shareType,
						new ShareResult(-1008, context
								.getString(ResourceStrings.weixin_errcode_deny)));
				break;
			case -2:
				platform.notifyCancel(platform.shareType);
				break;
			default:
				platform.notifyResult(platform.shareType,
						ShareResult.fromCode(context, -1006));
				break;
			}
		}
	}

}
