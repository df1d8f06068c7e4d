/*
 * Forwards cashier events to AnalyticsTracker under category "pay_sdk". Every logEvent, onEvent
 * and logResult overload ends in the six-argument trackEvent, which joins its non-empty parts into
 * one action string.
 */
package com.lenovo.pay.analytics;

import android.app.Activity;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;

/**
 * The cashier's analytics events, handed on to Lenovo's analytics SDK under category "pay_sdk".
 */
public class Analytics {

	private static final String CATEGORY = "pay_sdk";

	private Analytics() {
	}

	public static void init(Activity activity) {
		// The package name is sent as the label and the value is 0.
		AnalyticsTracker.getInstance().trackEvent(CATEGORY, "init", activity.getPackageName(), 0);
	}

	public static void logEvent(String event, String result, String extra) {
		trackEvent(event, result, extra);
	}

	public static void logEvent(String event, String result) {
		trackEvent(event, result);
	}

	public static void onEvent(String event, String label) {
		trackEvent(event, label);
	}

	public static void logResult(String event, String result, String detail) {
		trackEvent(event, result, detail);
	}

	public static void trackEvent(String event, String label) {
		trackEvent(event, label, null);
	}

	public static void trackEvent(String event, String label, String extra) {
		trackEvent(event, label, extra, 0, null, null);
	}

	/**
	 * Each non-null, non-empty part is joined to the event with ':'; e.g. trackEvent("pay", "ok",
	 * null, 0, "ch", null) sends action "pay:ok:ch".
	 */
	public static void trackEvent(String event, String label, String extra, int value, String channel, String transId) {
		StringBuilder action = new StringBuilder(event);
		for (String part : new String[] {label, extra, channel, transId}) {
			if (part != null && part.length() > 0) {
				action.append(':').append(part);
			}
		}
		// Only the label is also sent as the tracker's own label; extra, channel and transId reach
		// it only through the action string.
		AnalyticsTracker.getInstance().trackEvent(CATEGORY, action.toString(), label, value);
	}
}
