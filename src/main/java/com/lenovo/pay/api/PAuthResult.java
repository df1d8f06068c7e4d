package com.lenovo.pay.api;

/**
 * The outcome of a real-name authentication; error is "code-x-y", code 0 on success.
 */
public interface PAuthResult {

    void onFinished(boolean status, String error);
}
