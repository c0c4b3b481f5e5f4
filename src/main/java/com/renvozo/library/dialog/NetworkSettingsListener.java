/*
 * Dialog button listener that can finish the activity first, then opens a system settings screen
 * from it with request code 0. A networkType of -5 opens the APN settings screen; any other value
 * opens a network settings screen chosen by platform version.
 */
package com.renvozo.library.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

class NetworkSettingsListener implements OnClickListener {

	private final boolean finishActivity;
	private final Activity activity;
	private final int networkType;

	NetworkSettingsListener(final boolean finishActivity, final Activity activity, final int networkType) {
		this.finishActivity = finishActivity;
		this.activity = activity;
		this.networkType = networkType;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int which) {
		if (finishActivity) {
			activity.finish();
		}
		if (networkType == -5) {
			// 打开网络APN设置界面
			activity.startActivityForResult(new Intent(Settings.ACTION_APN_SETTINGS), 0);
		} else {
			// 打开网络设置界面
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
				// Up to API 10 (GINGERBREAD_MR1) the wireless settings screen is launched; newer
				// platforms open the general settings screen.
				activity.startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 0);
			} else {
				activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
			}
		}
	}
}
