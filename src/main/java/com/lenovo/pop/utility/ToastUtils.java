/*
 * Wraps both Toast.makeText forms, by text and by string resource, and returns the toast unshown
 * so the caller can adjust it before showing it.
 */
package com.lenovo.pop.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * Makes toasts; the caller shows them.
 */
public class ToastUtils {

	private ToastUtils() {
	}

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}

	public static Toast makeText(Context context, int resId, int duration) {
		return Toast.makeText(context, resId, duration);
	}
}
