/*
 * Dialog button listener that closes the given activity on click, but only when it was built with
 * finishActivity set; otherwise the click does nothing.
 */
package com.renvozo.library.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class FinishOnClickListener implements OnClickListener {

	private final boolean finishActivity;
	private final Activity activity;

	FinishOnClickListener(final boolean finishActivity, final Activity activity) {
		this.finishActivity = finishActivity;
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int which) {
		if (finishActivity) {
			activity.finish();
		}
	}
}
