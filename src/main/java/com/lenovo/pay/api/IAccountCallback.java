package com.lenovo.pay.api;

/**
 * Told when the account step has finished: code 0 is success.
 */
public interface IAccountCallback {

	void onCallBackForApp(int code, String info, String ex);
}
