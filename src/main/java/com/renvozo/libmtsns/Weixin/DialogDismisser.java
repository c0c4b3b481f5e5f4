/*
 * Runnable that UserInfoCallback posts to the UI thread to dismiss a dialog, printing any
 * exception instead of letting it propagate.
 */
package com.renvozo.libmtsns.Weixin;

import android.app.Dialog;

class DialogDismisser implements Runnable {
	final UserInfoCallback owner;
	private final Dialog dialog;

	DialogDismisser(UserInfoCallback owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
