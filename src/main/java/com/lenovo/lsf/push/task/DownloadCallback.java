package com.lenovo.lsf.push.task;

/**
 * Told when a download ends: the downloaded file, or null when it failed.
 */
public interface DownloadCallback {

    void onComplete(Object result);
}
