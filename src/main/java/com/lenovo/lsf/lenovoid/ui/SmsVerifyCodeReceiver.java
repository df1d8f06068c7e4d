package com.lenovo.lsf.lenovoid.ui;

/**
 * Gets the verification code found in an SMS.
 */
public interface SmsVerifyCodeReceiver {

    void onReceive(String verifyCode);
}
