/*
 * Exposes the PayManager operations as static methods, each forwarding its arguments unchanged to
 * PayManager.getInstance(), so every call here acts on the one shared instance and its stored ids.
 */
package com.lenovo.lsf.pay;

import android.content.Context;

public class VbcenterPay {
	
	/**
	 * Private, so only code inside this class can reach it; it inherits PayManager.init's
	 * behaviour of storing nothing and firing the callback at once.
	 */
	private static void init(Context context, String appId,
            OnInitCallback callback) {
		PayManager.getInstance().init(context,appId,callback);
	}
	
	public static void payForVB(Context context, String paytype, String params, String account,OnPayCallback callback) {
		PayManager.getInstance().payForVB(context, paytype, params, account, callback);
	}
	
	public static void showVbCenter(Context context, String account, String st) {
		PayManager.getInstance().showVbCenter(context, account, st);
	}
	
	public static void payForTequan(Context context, String orderId, double amount, String teQuanPayAppId, String appName,
			String callbackPara, String st, OnPayCallback callback) {
		PayManager.getInstance().payForTequan(context, orderId, amount, teQuanPayAppId, appName, callbackPara, st, callback);
	}
	
	/**
	 * The result is PayManager's check: false when the context is null or either id is null or
	 * empty.
	 */
	public static boolean addSmsAppId(Context context, String smsAppId, String smsMerId) {
		return PayManager.getInstance().addSmsAppId(context, smsAppId, smsMerId);
	}
	
	public static boolean addWxAppId(Context context, String wxAppId) {
		return PayManager.getInstance().addWxAppId(context, wxAppId);
	}

	public static boolean initAppIdAndSecret(Context context, String payAppId, String paySecret) {
		return PayManager.getInstance().initAppIdAndSecret(context, payAppId, paySecret);
	}
}
