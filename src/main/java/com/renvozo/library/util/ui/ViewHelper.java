package com.renvozo.library.util.ui;

import android.view.ViewGroup;

public class ViewHelper {

	/**
	 * Sets motion event splitting on the group and every group below it, so that with false one
	 * touch can't press two views at once.
	 */
	public static void initViews(ViewGroup group, boolean splitMotionEvents) {
		group.setMotionEventSplittingEnabled(splitMotionEvents);
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof ViewGroup) {
				initViews((ViewGroup) group.getChildAt(i), splitMotionEvents);
			}
		}
	}
}
