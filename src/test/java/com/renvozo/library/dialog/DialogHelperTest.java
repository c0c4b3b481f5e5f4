/*
 * Tests DialogHelper's network state codes and its network dialog under Robolectric. setNetwork
 * puts a shadow NetworkInfo in place as the active network. network builds one whose detailed
 * state and connected flag both follow the connected argument, with the APN name as extra info.
 * The dialog tests show the dialog on a fresh Activity, click a button on the latest AlertDialog
 * and idle the main looper before asserting.
 */
package com.renvozo.library.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private void setNetwork(NetworkInfo info) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(info);
	}

	private static NetworkInfo network(int type, boolean connected, String apn) {
		// The arguments are detailed state, network type, subtype 0, available true and connected.
		NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected);
		shadowOf(info).setExtraInfo(apn);
		return info;
	}

	@Test
	public void networkStates() {
		setNetwork(network(ConnectivityManager.TYPE_WIFI, true, null));
		assertEquals(1, DialogHelper.getNetworkState(context));
		// A connected mobile network gives state 1 with APN cmnet but -5 with CMWAP, and
		// isNetworkAvailable still holds for -5.
		setNetwork(network(ConnectivityManager.TYPE_MOBILE, true, "cmnet"));
		assertEquals(1, DialogHelper.getNetworkState(context));
		setNetwork(network(ConnectivityManager.TYPE_MOBILE, true, "CMWAP"));
		assertEquals(-5, DialogHelper.getNetworkState(context));
		assertTrue(DialogHelper.isNetworkAvailable(context));
		// A disconnected network and no active network at all both give -1.
		setNetwork(network(ConnectivityManager.TYPE_WIFI, false, null));
		assertEquals(-1, DialogHelper.getNetworkState(context));
		setNetwork(null);
		assertEquals(-1, DialogHelper.getNetworkState(context));
		assertFalse(DialogHelper.isNetworkAvailable(context));
	}

	@Test
	public void apnStateDialogOpensApnSettingsAndFinishes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DialogHelper.showNetworkDialog(activity, -5, true);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work posted by the click runs before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_APN_SETTINGS,
				shadowOf(activity).getNextStartedActivity().getAction());
		// With finish set to true, the positive button of the -5 dialog opens the APN settings
		// screen and finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void cancelWithoutFinishKeepsActivity() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DialogHelper.showNetworkDialog(activity, -1, false);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// With finish set to false, the negative button of the -1 dialog neither finishes the
		// activity nor starts anything.
		assertFalse(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
