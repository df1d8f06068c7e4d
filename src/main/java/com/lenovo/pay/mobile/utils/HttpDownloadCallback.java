package com.lenovo.pay.mobile.utils;

/**
 * Told on the main thread of each result of an HttpDownloadThread: 0 saved, 8 progress, others failed.
 */
public interface HttpDownloadCallback {

    void onResult(int resultCode, HttpDownloadData data);
}
