package com.lenovo.lsf.lenovoid.analytics;

import com.lenovo.lps.reaper.sdk.AnalyticsTracker;

/**
 * Lenovo ID's analytics events, handed on to Lenovo's analytics SDK.
 */
public class AnalyticsTracker2 {

	private AnalyticsTracker2() {
	}

	public static void trackEvent(String category, String action) {
		AnalyticsTracker.getInstance().trackEvent(category, action, null, 0);
	}
}
