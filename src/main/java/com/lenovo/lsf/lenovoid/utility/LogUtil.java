package com.lenovo.lsf.lenovoid.utility;

/**
 * Lenovo ID log wrapper; hands on to the pay SDK's LogUtil, which allows a null message.
 */
public class LogUtil {

	private LogUtil() {
	}

	public static void d(String tag, String msg) {
		com.lenovo.lsf.pay.utils.LogUtil.d(tag, msg);
	}

	public static void d(String tag, String msg, Throwable t) {
		com.lenovo.lsf.pay.utils.LogUtil.d(tag, msg, t);
	}

	public static void i(String tag, String msg) {
		com.lenovo.lsf.pay.utils.LogUtil.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		com.lenovo.lsf.pay.utils.LogUtil.w(tag, msg);
	}

	public static void e(String msg) {
		com.lenovo.lsf.pay.utils.LogUtil.e(msg);
	}

	public static void e(String tag, String msg) {
		com.lenovo.lsf.pay.utils.LogUtil.e(tag, msg);
	}
}
