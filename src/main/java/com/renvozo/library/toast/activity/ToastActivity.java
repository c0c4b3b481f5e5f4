/*
 * Base activity that shows toasts from any thread and resets its PauseState on every pause. It
 * also runs ViewHelper.initViews over the content view once, at first start.
 */
package com.renvozo.library.toast.activity;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renvozo.library.util.ui.ViewHelper;

public abstract class ToastActivity extends FragmentActivity {

	protected boolean	hasStarted	= false;

	PauseState pauseState = new PauseState();

	public void showToast(CharSequence text) {
		showToast(text, Toast.LENGTH_LONG);
	}

	public void showToast(CharSequence text, int duration) {
		// Off the main thread, the toast is posted with runOnUiThread so it is created on the UI
		// thread.
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			Toast.makeText(this, text, duration).show();
		} else {
			this.runOnUiThread(new ToastRunnable(this, text, duration));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseState.reset();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 首次启动时处理内容视图
		if (!hasStarted) {
			hasStarted = true;
			ViewHelper.initViews(
					(ViewGroup) findViewById(android.R.id.content), false);
		}
	}
}
