package com.lenovo.pay.mobile.utils;

import android.content.Context;

/**
 * Resource lookup by whole name; hands on to the pay SDK's ResourceProxy.
 */
public class ResourceProxy {

	private ResourceProxy() {
	}

	public static int getString(Context context, String name) {
		return com.lenovo.lsf.pay.utils.ResourceProxy.string(context, name);
	}

	public static int getAnim(Context context, String name) {
		return com.lenovo.lsf.pay.utils.ResourceProxy.getResource(context, "anim", name);
	}

	public static int getResource(Context context, String type, String name) {
		return com.lenovo.lsf.pay.utils.ResourceProxy.getResource(context, type, name);
	}
}
