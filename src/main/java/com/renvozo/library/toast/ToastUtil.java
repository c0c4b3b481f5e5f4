/*
 * Reuses one shared Toast created by init, so each message replaces the text of the same toast
 * instead of building a new one. init must run before any showText call. Until then, the
 * one-argument versions catch the resulting NullPointerException and the two-argument version does
 * nothing.
 */
package com.renvozo.library.toast;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtil {

	private static Toast					toast		= null;

	private static WeakReference<Context>	contextRef	= null;

	public static int						durationShort	= Toast.LENGTH_SHORT;

	public static int						durationLong	= Toast.LENGTH_LONG;

	/**
	 * 显示指定字符串
	 * 
	 * @param resId
	 *            Toast的文本资源ID
	 */
	public static void showText(int resId) {
		try {
			toast.setText(resId);
			toast.show();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 */
	public static void init(final Context context) {
		// Rebuilds only when there is no toast, the remembered context was collected, or a
		// different context is passed.
		if (!(contextRef != null && contextRef.get() == context && toast != null)) {
			contextRef = new WeakReference<Context>(context);
			toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 显示指定字符串
	 * 
	 * @param str
	 *            Toast的文本内容
	 */
	public static void showText(String str) {
		try {
			toast.setText(str);
			toast.show();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示指定字符串并指定显示时长，<br>
	 * 0: duration = Toast.LENGTH_SHORT<br>
	 * 1: duration = Toast.LENGTH_LONG<br>
	 * 其他值: duration = 0
	 * 
	 * @param str
	 *            Toast的文本内容
	 * @param duration
	 *            Toast显示时长
	 */
	public static void showText(String str, int duration) {
		// Values outside 0..LENGTH_LONG become LENGTH_SHORT, so 5 shows as a short toast.
		if (duration < 0 || duration > Toast.LENGTH_LONG) {
			duration = Toast.LENGTH_SHORT;
		}
		if (toast != null) {
			toast.setDuration(duration);
			toast.setText(str);
			toast.show();
		}
	}
}
