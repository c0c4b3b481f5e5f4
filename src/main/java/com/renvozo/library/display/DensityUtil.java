/*
 * Converts dp values to pixels using the display density. The density is read lazily from the
 * application's resources on first use and kept in static fields. Both the getters and dpToPx call
 * initMetrics while density is still zero; it also records densityDpi and the screen's short and
 * long sides in either orientation.
 */
package com.renvozo.library.display;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.renvozo.library.app.ApplicationHolder;

/**
 * 像素及DPI转换工具类
 * 
 */
public class DensityUtil {

	private static float density = 0.0f;

	/** 一英寸的dot(像素)个数 */
	@SuppressWarnings("unused")
	private static float densityDpi = 0.0f;

	/** 横竖屏中，小边那个值 */
	@SuppressWarnings("unused")
	private static int screenShortSide = 0;

	/** 横竖屏中，大边那个值 */
	@SuppressWarnings("unused")
	private static int screenLongSide = 0;

	/**
	 * 获取屏幕像素密度
	 */
	public static float getDensity() {
		return getDensity(ApplicationHolder.getInstance());
	}

	/**
	 * 获取屏幕像素密度
	 */
	public static float getDensity(Context context) {
		// Zero marks metrics as not yet loaded, so resources are read once and then reused.
		if (density == 0.0f) {
			initMetrics(context);
		}
		return density;
	}

	/**
	 * DP值转为像素值
	 */
	public static int dpToPx(float dp) {
		return dpToPx(ApplicationHolder.getInstance(), dp);
	}

	/**
	 * DP值转为像素值
	 */
	public static int dpToPx(final Context context, final float dp) {
		if (density == 0.0f) {
			initMetrics(context);
		}
		// Adding 0.5 before the cast rounds to nearest: density 1.5 and 3 dp give 4.5 + 0.5 = 5.0,
		// so 5 px rather than a truncated 4.
		return (int) (density * dp + 0.5f);
	}

	private static void initMetrics(Context context) {
		Resources resources = context.getApplicationContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();

		DensityUtil.density = metrics.density;
		DensityUtil.densityDpi = metrics.densityDpi;
		if (metrics.widthPixels > metrics.heightPixels) {
			screenShortSide = metrics.heightPixels;
			screenLongSide = metrics.widthPixels;
		} else {
			screenShortSide = metrics.widthPixels;
			screenLongSide = metrics.heightPixels;
		}
	}
}
