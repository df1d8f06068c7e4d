package com.lenovo.pay.mobile.activity;

/**
 * Gets the outcome of a cashier step.
 */
public interface ICallBack<T> {

	void onCallBack(T result);
}
