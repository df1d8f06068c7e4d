package com.lenovo.pay.api;

/**
 * The game's pay result: 1001 paid, 1002 cancelled or failed, 1003 the user left the cashier.
 */
public interface IPayResultCallback {

    void onPayResult(int resultCode, String signValue, String resultInfo);
}
