package com.lenovo.pay.analytics;

/**
 * Event names of the cashier's analytics.
 */
public class AnalyticsKeys {

	public static final String REAL_AUTH_RESULT = "real_auth_result";

	private AnalyticsKeys() {
	}
}
