/*
 * Runs on the given looper and passes messages whose what is 0x1011 to the request's callback,
 * with the result code read from the bundle's "result" int. Other messages, and requests without a
 * callback, are ignored.
 */
package com.lenovo.pay.mobile.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands an HttpDownloadThread's result messages to its request's callback.
 */
public class HttpFinishHandler extends Handler {

    private final HttpDownloadThread thread;

    public HttpFinishHandler(HttpDownloadThread thread, Looper looper) {
        super(looper);
        this.thread = thread;
    }

    @Override
    public void handleMessage(Message msg) {
        HttpDownloadCallback callback = thread.getRequest().getCallback();
        if (msg.what == 0x1011 && callback != null) {
            callback.onResult(msg.getData().getInt("result"), thread.getRequest());
        }
    }
}
