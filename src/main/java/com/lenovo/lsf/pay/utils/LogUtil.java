package com.lenovo.lsf.pay.utils;

import android.util.Log;

/**
 * Log wrapper over android.util.Log. A null message is logged as "null" instead of throwing.
 */
public class LogUtil {

	/**
	 * Default tag for the one-argument forms.
	 */
	private static final String TAG = "LenovoPay";

	private LogUtil() {
	}

	private static String text(String msg) {
		return String.valueOf(msg);
	}

	public static void d(String msg) {
		Log.d(TAG, text(msg));
	}

	public static void d(String tag, String msg) {
		Log.d(tag, text(msg));
	}

	public static void d(String tag, String msg, Throwable t) {
		Log.d(tag, text(msg), t);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, text(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, text(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, text(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, text(msg));
	}
}
