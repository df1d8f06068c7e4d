package com.lenovo.pop.utility;

import android.content.Context;

/**
 * Resource lookup by whole name; hands on to the pay SDK's ResourceProxy.
 */
public class ResourceProxy {

	private ResourceProxy() {
	}

	public static int getLayout(Context context, String name) {
		return com.lenovo.lsf.pay.utils.ResourceProxy.layout(context, name);
	}

	public static int getResource(Context context, String type, String name) {
		return com.lenovo.lsf.pay.utils.ResourceProxy.getResource(context, type, name);
	}
}
