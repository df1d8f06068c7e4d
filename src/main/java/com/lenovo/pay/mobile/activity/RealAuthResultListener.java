/*
 * Handles a real-name authentication result whose error text holds dash-separated fields. On
 * success, it copies the activity's sessionId and userToken into PayParams, shows a toast and
 * calls onRealAuthSuccess. On failure, it maps the first field to a message shown both as a toast
 * and through showAuthError. Code 2 instead retries requestRealAuth with the activity's
 * pendingToken while retryCount is below 3. Every outcome is tracked with the first field.
 */
package com.lenovo.pay.mobile.activity;

import android.content.Context;
import android.widget.Toast;

import com.lenovo.lsf.pay.utils.LogUtil;
import com.lenovo.pay.analytics.Analytics;
import com.lenovo.pay.analytics.AnalyticsKeys;
import com.lenovo.pay.api.PAuthResult;
import com.lenovo.pay.service.message.parameter.PayParams;
import com.lenovo.pop.utility.ToastUtils;

class RealAuthResultListener implements PAuthResult {
	RealAuthResultListener(PayOverLimitActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public void onFinished(boolean status, String error) {
		// A null error throws a NullPointerException. The success path reads result[2], so it
		// needs at least three fields, for example "0-x-1"; the failure path reads only result[0].
		String[] result = error.split("-");

		if (status) {
			LogUtil.i("realauth", "3");
			PayParams.getInstance().setSessionId(activity.sessionId);
			PayParams.getInstance().setUserToken(activity.userToken);
			LogUtil.i("realauth", "doRegistRealAuth a:["+result[0]+","+result[1]+","+result[2]+"]");

			if ("0".equals(result[0])) 
			{
			} else if ("12".equals(result[0])) {
			}

			if ("1".equals(result[2])) {
			} else if ("0".equals(result[2])) {
			}
	        ToastUtils.makeText(context,
	        		"实名认证成功",
	                Toast.LENGTH_SHORT).show();
			
			Analytics.trackEvent(AnalyticsKeys.REAL_AUTH_RESULT, result[0]);
			activity.onRealAuthSuccess();
		} else {// 错误状态码：2重试，3通讯异常，4姓名为空，5姓名错误，6身份证号码错误，7认证失败
			LogUtil.i("realauth", "4");
			if ("3".equals(result[0])) {
		        ToastUtils.makeText(context,
		        		"实名认证失败:通讯异常,请重试",
		                Toast.LENGTH_SHORT).show();
				activity.showAuthError(true,"实名认证失败:通讯异常,请重试");
			} else if ("4".equals(result[0])) {
		        ToastUtils.makeText(context,
		        		"实名认证失败:身份证姓名为空,请重试",
		                Toast.LENGTH_SHORT).show();
				activity.showAuthError(true,"实名认证失败:身份证姓名为空,请重试");
			} else if ("5".equals(result[0])) {
		        ToastUtils.makeText(context,
		        		"实名认证失败:身份证姓名错误,请重试",
		                Toast.LENGTH_SHORT).show();
				activity.showAuthError(true,"实名认证失败:身份证姓名错误,请重试");
			} else if ("6".equals(result[0])) {
		        ToastUtils.makeText(context,
		        		"实名认证失败:身份证号码错误,请重试",
		                Toast.LENGTH_SHORT).show();
				activity.showAuthError(true,"实名认证失败:身份证号码错误,请重试");
			} else if ("7".equals(result[0])) {
		        ToastUtils.makeText(context,
		        		"实名认证失败:认证失败,请重试",
		                Toast.LENGTH_SHORT).show();
				activity.showAuthError(true,"实名认证失败:认证失败,请重试");
			} else if ("2".equals(result[0]) && activity.retryCount < 3) {
				activity.retryCount++;
				activity.requestRealAuth(activity.pendingToken);
			} else {
		        ToastUtils.makeText(context,
		        		"实名认证失败:认证失败,请重试",
		                Toast.LENGTH_SHORT).show();
				activity.showAuthError(true,"实名认证失败:认证失败,请重试");
			}
			// Tracked for every failure code.
			Analytics.trackEvent(AnalyticsKeys.REAL_AUTH_RESULT, result[0]);
		}
	}

	final PayOverLimitActivity activity;
	final Context context;

}
