/*
 * Push listener that forwards only update data to UpdateManager and ignores push, switch, empty
 * and raw-response events. Both a missing push info and an error lead to notifyUpdate(null).
 */
package com.renvozo.push;

import com.renvozo.push.bean.PushBean;
import com.renvozo.push.bean.PushInfoBean;
import com.renvozo.push.bean.SwitchBean;

/***
 * the default listener
 * 
 */
class DefaultPushListener implements PushListener {

	@Override
	public void onPush(PushBean pushBean) {

	}

	@Override
	public void onSwitch(SwitchBean switchBean) {

	}

	@Override
	public void onEmpty() {

	}

	@Override
	public void onPushInfo(PushInfoBean pushInfoBean) {
		// A null info still forwards null, so update listeners get a callback even when parsing
		// failed.
		if (pushInfoBean != null) {
			UpdateManager.notifyUpdate(pushInfoBean.updatedata);
		} else {
			UpdateManager.notifyUpdate(null);
		}
	}

	@Override
	public void onError() {
		UpdateManager.notifyUpdate(null);
	}

	@Override
	public void onResponse(String response) {

	}
}
