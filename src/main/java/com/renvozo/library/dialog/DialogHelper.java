/*
 * Sorts the active network into the states 1, -5 and -1 and builds the dialog shown for the two
 * problem states, handing its button listeners the activity and the finish flag.
 */
package com.renvozo.library.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvozo.gxdjm.R;

/**
 * Network state and the dialog that leads to the network settings. States: 1 connected, -5
 * connected through a WAP APN, -1 no network.
 */
public class DialogHelper {

	public static int getNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network, or one that is not connected yet, counts as -1.
		if (info == null || !info.isConnected()) {
			return -1;
		}
		String apn = info.getExtraInfo();
		// Only mobile connections are checked for WAP, by a case-insensitive suffix of the APN
		// name, so "cmwap" gives -5 while a connected Wi-Fi network gives 1.
		if (info.getType() == ConnectivityManager.TYPE_MOBILE && apn != null
				&& apn.toLowerCase().endsWith("wap")) {
			return -5;
		}
		return 1;
	}

	public static boolean isNetworkAvailable(Context context) {
		int state = getNetworkState(context);
		// A WAP connection still counts as available; only -1 does not.
		return state == 1 || state == -5;
	}

	public static void showNetworkDialog(Activity activity, int state, boolean finishActivity) {
		// Any state other than -5 gets the no-network message.
		new AlertDialog.Builder(activity)
				.setMessage(state == -5 ? R.string.lib_network_apn : R.string.lib_network_none)
				.setPositiveButton(R.string.lib_network_settings,
						new NetworkSettingsListener(finishActivity, activity, state))
				.setNegativeButton(android.R.string.cancel,
						new FinishOnClickListener(finishActivity, activity))
				.show();
	}
}
