/*
 * Tests ToastActivity through an empty subclass. One test calls showToast from a worker thread,
 * waits for that thread to end and then idles the main looper so the toast gets shown. The other
 * checks that the content view has motion event splitting turned off after setup.
 */
package com.renvozo.library.toast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastActivityTest {

	public static class HostActivity extends ToastActivity {
	}

	@Test
	public void toastFromWorkerThreadIsShownOnMainThread() throws Exception {
		final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
		Thread worker = new Thread(new Runnable() {
			@Override
			public void run() {
				activity.showToast("saved");
			}
		});
		worker.start();
		worker.join();
		// The toast appears only after the main looper runs what the worker posted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstStartStopsSplitTouchesInContent() {
		HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
		assertFalse(((ViewGroup) activity.findViewById(android.R.id.content))
				.isMotionEventSplittingEnabled());
	}
}
