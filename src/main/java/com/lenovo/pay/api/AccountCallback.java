package com.lenovo.pay.api;

/**
 * Told when the cashier's sign-in and init data are ready: code 0 is success.
 */
public interface AccountCallback extends IAccountCallback {
}
