package com.lenovo.lsf.pay.utils;

/**
 * Told when the account step has finished: code 0 is success.
 */
public interface IAccountCallback {

	void onCallBackForApp(int errorCode, String userId, String appUserId);
}
