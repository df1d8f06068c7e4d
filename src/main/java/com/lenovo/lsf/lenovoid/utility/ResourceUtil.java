package com.lenovo.lsf.lenovoid.utility;

import android.content.Context;

/**
 * Drawable and id lookup by whole name; hands on to the pay SDK's ResourceProxy.
 */
public class ResourceUtil {

	private ResourceUtil() {
	}

	public static int getDrawableId(Context context, String name) {
		return com.lenovo.lsf.pay.utils.ResourceProxy.drawable(context, name);
	}

	public static int getId(Context context, String name) {
		return com.lenovo.lsf.pay.utils.ResourceProxy.id(context, name);
	}
}
