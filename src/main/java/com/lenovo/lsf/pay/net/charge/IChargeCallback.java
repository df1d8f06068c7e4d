package com.lenovo.lsf.pay.net.charge;

/**
 * Gets the outcome of a charge step.
 */
public interface IChargeCallback<T> {

	void Callback(T result);
}
