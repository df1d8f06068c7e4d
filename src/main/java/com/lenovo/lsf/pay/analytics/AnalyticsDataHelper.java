/*
 * Reports charge and V-coin centre events to the analytics tracker. Each public method builds a
 * label string and ends in the five-argument trackEvent, which makes the single tracker call. The
 * helpers that take several fields join them with "|" and write null fields as empty strings.
 */
package com.lenovo.lsf.pay.analytics;

import android.content.Context;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;

/**
 * The V-coin centre's analytics events, handed on to Lenovo's analytics SDK.
 */
public class AnalyticsDataHelper {

	private AnalyticsDataHelper() {
	}

	public static void initAnalyticsTracker(Context context) {
		// The init event is labelled with the app's package name.
		trackEvent("lenovoid_charge", "init", context.getPackageName());
	}

	public static void trackEvent(String category, String action) {
		trackEvent(category, action, null);
	}

	public static void trackEvent(String category, String action, String label) {
		trackEvent(category, action, label, 0, null);
	}

	public static void trackEvent(String category, String action, String label, int value, Object extra) {
		// With an extra, the label becomes label plus "|" plus the extra, for example "a" with 5
		// gives "a|5", and a null label gives "null|5".
		AnalyticsTracker.getInstance().trackEvent(category, action,
				extra == null ? label : label + "|" + extra, value);
	}

	public static void dataStatistics_recharge(String event, String result, String channel, String transId,
			String channelStatus, String appId) {
		trackEvent("recharge", event, join(result, channel, transId, channelStatus, appId));
	}

	public static void dataStatistics_back(String event, String appId) {
		trackEvent("recharge", event, appId);
	}

	public static void trackEventChannelFail(String category, String action, String transId,
			String channelStatus, String error) {
		trackEvent(category, action, join(transId, channelStatus, error));
	}

	public static void trackChargeResult(String code, String fee, String denomination, String transId) {
		trackEvent("lenovoid_charge", "charge_result", join(code, fee, denomination, transId));
	}

	/**
	 * Joins the parts with "|" and turns null into an empty string, so join("1", null, "x") gives
	 * "1||x" and each field keeps its position.
	 */
	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			if (i > 0) {
				sb.append('|');
			}
			sb.append(parts[i] == null ? "" : parts[i]);
		}
		return sb.toString();
	}
}
