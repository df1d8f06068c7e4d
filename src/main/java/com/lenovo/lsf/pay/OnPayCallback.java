package com.lenovo.lsf.pay;

/**
 * Told when a charge or pay has finished; result is JSON such as {"status":1,"balance":N}.
 */
public interface OnPayCallback {

	void onFinished(boolean success, int code, String result);
}
