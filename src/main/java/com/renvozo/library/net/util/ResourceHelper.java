/*
 * Each public getter fixes one resource type and passes the name to getIdentifier. A name that is
 * not found gives 0, not an exception.
 */
package com.renvozo.library.net.util;

import android.content.Context;

/**
 * Looks the library's resources up by name in the app's package, which holds them.
 */
public class ResourceHelper {

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	/**
	 * Type "id" matches ids declared in layouts; for example, getId(context, "title") finds
	 * R.id.title.
	 */
	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}
}
